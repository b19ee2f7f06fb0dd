/*
 * Shows a chat with one user, whose id comes from the "key_id" intent extra, and sends text or
 * picked images to that user through the appointer. History arrives one page at a time in
 * respListData. Each page is reversed so it reads top to bottom; page 1 replaces the list and
 * scrolls to its end, and later pages are put in front of it. mPage is the shared cursor: it moves
 * forward only when a full page arrives, and respSend, updateMsg and a matching "refreshMsgList"
 * EventBus event reset it to 1. The appointer's timer runs from onCreate to onDestroy.
 */
package com.pridebex.beauty.manager.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.event.EventChatMsgListFragment;
import com.pridebex.beauty.manager.fragment.appointer.ChatMsgListAppointer;
import com.pridebex.beauty.manager.model.MessageLogVo;
import com.pridebex.beauty.manager.utils.ImageDisplayUtil;
import com.pridebex.beauty.manager.utils.PhotoLuckUtil;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatMsgListFragment extends BaseFragment {
	/**
	 * Loading history, sending text and uploading images all go through this appointer, which is
	 * built with this fragment.
	 */
	private ChatMsgListAppointer appointer = new ChatMsgListAppointer(this);

	private RefreshRecyclerView mRefreshRecyclerView;
	private BaseAdapter mBaseAdapter;
	private RecyclerView mRecyclerView;
	private EditText    et_comment;

	/**
	 * Next page to request. It starts at 1, is advanced only by respListData after a full page,
	 * and is reset to 1 by respSend and updateMsg.
	 */
	private int mPage = 1;
	/**
	 * A response of exactly this many items counts as a full page, which means older pages may
	 * still exist.
	 */
	private int mPageSize = 30;
	/**
	 * Set in onCreate from the "key_id" extra, or 0 when the extra is missing. It is passed with
	 * every request and used to filter refresh events.
	 */
	private int toUserId;

	public static ChatMsgListFragment newInstance() {
		return new ChatMsgListFragment();
	}

	/**
	 * The back label shows the activity's toolbar title, and a click on it is handed to the
	 * activity's back handling.
	 */
	protected void initTitleBar(View contentView) {
		TextView bar_btn_back = Views.find(contentView, R.id.tv_backpress);
		bar_btn_back.setText(getBaseActivity().getToolbarTitle());
		bar_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBaseActivity().onBackPressed();
			}
		});
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toUserId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
		// Started here and stopped in onDestroy, so the timer spans the fragment's whole lifetime
		// rather than that of its view.
		appointer.startTimer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		appointer.stopTimer();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_chat_msg_list, container, false);
		return super.onCreateView(inflater, contentView, savedInstanceState);
	}

	@Override
	protected void initView(View contentView) {
		mRefreshRecyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.rrv_refresh_recycleview);
		mRecyclerView = mRefreshRecyclerView.getRecyclerView();
		int dp15 = getResources().getDimensionPixelSize(R.dimen.view_margin_15dp);
		// The 15dp bottom padding, with clipToPadding off, leaves room under the last message
		// while items still scroll through that space.
		mRecyclerView.setPadding(0, 0, 0, dp15);
		// List items cannot take focus, so focus can stay in the comment field.
		mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		mRecyclerView.setClipToPadding(false);
		// Refresh and load-more both ignore the page the widget passes and ask for mPage instead.
		// Because respListData advances mPage after a full page, the next pull fetches the older
		// page.
		mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
			@Override
			public void onAction(final int page) {
				appointer.appB_findUserLogsList(toUserId, mPage,mPageSize);
			}
		});
		mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
			@Override
			public void onAction(final int page) {
				appointer.appB_findUserLogsList(toUserId, mPage,mPageSize);
			}
		});
		initAdapter();
		mRecyclerView.setAdapter(mBaseAdapter);
		mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
		et_comment = contentView.findViewById(R.id.et_comment);
		et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				LogUtil.D("onEditorAction",actionId+"");
				// A keyboard's Enter comes here on key down and again on key up: only the down acts.
				if (event != null && event.getAction() == KeyEvent.ACTION_UP) return true;
				// IME_NULL is what a hardware Enter reports, so pressing Enter on a physical
				// keyboard sends too. KEYCODE_ENTER is tested against actionId, not a key code.
				if (actionId == EditorInfo.IME_ACTION_SEND		//4
						||actionId == KeyEvent.KEYCODE_ENTER	//66
						||actionId == EditorInfo.IME_ACTION_SEARCH	//3
						||actionId == EditorInfo.IME_NULL) {	//0
					String content = et_comment.getText().toString();
					beginSend();
					return true;
				}
				return false;
			}
		});
		 contentView.findViewById(R.id.img_take).setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 takePhone();
			 }
		 });
		contentView.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				beginSend();
			}
		});
		// The progress view is shown before any data has been requested.
		showProgress();
	}

	/**
	 * Sends whatever the field holds, with no check for empty text. The field is cleared later, in
	 * respSend. The keyboard is hidden after a 300 ms delay.
	 */
	public void beginSend(){
		String content = et_comment.getText().toString();
		// message type 1: text
		appointer.sendMessage(toUserId, 1,content);
		et_comment.postDelayed(new Runnable() {
			@Override public void run() {
				hideSoftKeyboard();
			}
		},300);
	}
	public void initAdapter() {
		// There are three row layouts, chosen by getItemViewType: -1 is a system line, 0 uses the
		// left layout, and any other type uses the right layout.
		mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
			@Override
			public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
				BaseViewHolder  viewHolder;
				// A system row shows only the message content.
				if(viewType == -1){
					viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_chat_list_sys, parent, false), new BaseViewHolder.Callbacks2() {
						@Override
						public void bind(BaseViewHolder viewHolder, Object item) {
							MessageLogVo vo = (MessageLogVo) item;
							viewHolder.setText(R.id.tv_sys_info,vo.content);
						}
						@Override
						public void onItemClick(final BaseViewHolder viewHolder, View v, final int position) {
							MessageLogVo vo = (MessageLogVo) getData(position);
						}
					});
					viewHolder.setItemChildViewClickListener(R.id.tv_content);
				}else if(viewType ==0){
					viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_chat_list_left2, parent, false), new BaseViewHolder.Callbacks2() {

						@Override
						public void bind(BaseViewHolder viewHolder, Object item) {
							MessageLogVo vo = (MessageLogVo) item;
							int position = viewHolder.getAdapterPosition();
							TextView tv_create_time = viewHolder.getView(R.id.tv_create_time);
							// The first row always shows its time. Later rows compare their time
							// with the row just above, whatever that row's type. For example,
							// 10:00:00 followed by 10:02:01 gives 121000 ms, which is over 120000,
							// so the time shows; followed by 10:02:00 it gives exactly 120000, so
							// the time is hidden.
							if(position==0){
								tv_create_time.setVisibility(View.VISIBLE);
								tv_create_time.setText(vo.time);
							}else{
								Date d1 = DateUtil.StrToDate2(vo.time);
								MessageLogVo prevVo = (MessageLogVo) getData(position - 1);
								Date d2 = DateUtil.StrToDate2(prevVo.time);
								long interval = d1.getTime() - d2.getTime();
								// show the time only when more than two minutes passed since the previous message
								if(interval>  120000){
									tv_create_time.setVisibility(View.VISIBLE);
									tv_create_time.setText(vo.time);
								}else{
									tv_create_time.setVisibility(View.GONE);
								}
							}
							LinearLayout  ll_addview = viewHolder.getView(R.id.ll_addview);
							// The bubble content is rebuilt each time the row is bound.
							addViewLeft(ll_addview,vo);
						}
						@Override public void onItemClick(BaseViewHolder viewHolder, final View v, int position) {
							MessageLogVo vo = (MessageLogVo) getData(position);
						}
					});
					viewHolder.setItemChildViewClickListener(R.id.tv_content);
				}else {
					// Reached for view type 1, which getItemViewType returns when isSelf is 0.
					viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_chat_list_right2, parent, false), new BaseViewHolder.Callbacks2() {
						@Override
						public void bind(BaseViewHolder viewHolder, Object item) {
							MessageLogVo vo = (MessageLogVo) item;
							int position = viewHolder.getAdapterPosition();
							TextView tv_create_time = viewHolder.getView(R.id.tv_create_time);
							if(position==0){
								tv_create_time.setVisibility(View.VISIBLE);
								tv_create_time.setText(vo.time);
							}else
							{								Date d1 = DateUtil.StrToDate2(vo.time);
								MessageLogVo prevVo = (MessageLogVo) getData(position - 1);
								Date d2 = DateUtil.StrToDate2(prevVo.time);
								long interval = d1.getTime() - d2.getTime();
								if(interval>  120000){
									tv_create_time.setVisibility(View.VISIBLE);
									tv_create_time.setText(vo.time);
								}else{
									tv_create_time.setVisibility(View.GONE);
								}
							}
							LinearLayout  ll_addview = viewHolder.getView(R.id.ll_addview);
							addViewRight(ll_addview,vo);

						}
						@Override
						public void onItemClick(BaseViewHolder viewHolder, final View v, int position) {
							MessageLogVo vo = (MessageLogVo) getData(position);
						}
					});
					viewHolder.setItemChildViewClickListener(R.id.tv_content);
				}
				return viewHolder;
			}

			@Override
			public int getItemViewType(int position) {
				MessageLogVo vo = (MessageLogVo) getData(position);
				int type ;
				if(vo.messageType == -1){
					type = -1;
				}else {
					if (vo.isSelf == 0) {
						type = 1;
					} else {
						type = 0;
					}
				}
				return type;
			}

			@Override
			protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Adds a 1dp gap below every row.
				outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
			}
		};
	}

	@Override
	public void loadData() {
		// The first load starts from the list widget's swipe-refresh state rather than from a
		// direct request.
		mRefreshRecyclerView.showSwipeRefresh();
	}
	
	public void respListData(List<MessageLogVo> list) {
		// The loading state is ended before the null check, so a null response still stops the
		// indicator.
		mRefreshRecyclerView.endPage();
		mRefreshRecyclerView.showNoMore();
		if (list == null) {
			return;
		}
		final List<MessageLogVo> listData = list;
		// The page is reversed in place, which changes the caller's list, so its last element ends
		// up at the top of the screen.
		Collections.reverse(listData);
		if (mPage == 1) {
			mBaseAdapter.setData(listData);
			// The scroll is posted so that it runs after the adapter change is laid out. Page 1
			// lands on the last message.
			mRecyclerView.post(new Runnable() {
				@Override public void run() {
					int pos = listData.size();
					if(pos>0){
						mRecyclerView.smoothScrollToPosition(pos-1);
					}
				}
			});
		} else {
			// Older pages go in front of the current rows, and the view scrolls to the top where
			// they appear.
			mBaseAdapter.addData(BaseAdapter.AddType.FIRST, listData);
			mRecyclerView.post(new Runnable() {
				@Override public void run() {
					mRecyclerView.smoothScrollToPosition(0);
				}
			});
		}
		
		// With mPageSize 30, a page of 30 moves mPage to 2 and lets older pages be pulled again. A
		// page of 12 disables swipe refresh, so no older page can be pulled after that.
		if (listData != null && listData.size() == mPageSize) {
			++mPage;
			mRefreshRecyclerView.getSwiperefreshlayout().setEnabled(true);
		} else {
			mRefreshRecyclerView.getSwiperefreshlayout().setEnabled(false);
		}
	}

	/**
	 * Called after a send. It goes back to page 1, restarts the refresh, and clears the input only
	 * when the returned message is non-empty.
	 */
	public void respSend(String message) {
		mPage = 1;
		mRefreshRecyclerView.showSwipeRefresh();
		if (!TextUtils.isEmpty(message)) {
			et_comment.setText("");
		}
	}

	public void takePhone() {
		// Picked images are uploaded to the chat user. A null result or a cancel does nothing.
		PhotoLuckUtil.selectPicture(this, PictureMimeType.ofImage(), 9, new OnResultCallbackListener<LocalMedia>() {
			@Override
			public void onResult(List<LocalMedia> result) {
				if(result == null){
					return;
				}
				appointer.uploadFilePic(toUserId,result);
			}
			@Override
			public void onCancel() {
			}
		});
	}


	/**
	 * Holders are recycled, so the container is emptied first. Type 1 adds a text bubble with the
	 * sender's avatar. Type 2 adds one image row per comma-separated URL, so "a.jpg,b.jpg" gives
	 * two rows, each opening the photo viewer on click. Any other type leaves the container empty.
	 */
	public void addViewLeft(LinearLayout  ll_addview, MessageLogVo vo){
		ll_addview.removeAllViews();
		if (vo.messageType == 1) {
			ll_addview.removeAllViews();
			View view1 = View.inflate(getBaseActivity(), R.layout.item_chat_sub_left_txt, null);
			ImageView cimg_head = Views.find(view1, R.id.cimg_head);
			TextView tv_txt = Views.find(view1, R.id.tv_txt);
			tv_txt.setText(vo.content);
			ImageDisplayUtil.displayAvatarFormUrl(vo.fromAvatar, cimg_head);
			cimg_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			ll_addview.addView(view1);
		} else if (vo.messageType == 2) {
			final String imgStr = vo.image;
			ll_addview.removeAllViews();
			// A missing or empty image string leaves the row with no content.
			if (TextUtils.isEmpty(imgStr))
				return;
			String[] urls = imgStr.split(",");
			for (int i = 0; i < urls.length; i++) {
				// Each listener captures its own URL, so a click opens the image that was tapped.
				final String imgStr2 = urls[i];
				View view1 = View.inflate(getBaseActivity(), R.layout.item_chat_sub_left_img, null);
				ImageView cimg_head = Views.find(view1, R.id.cimg_head);
				ImageView img_pic = Views.find(view1, R.id.img_pic);
				ImageDisplayUtil.displayImage(imgStr2, img_pic);
				ImageDisplayUtil.displayAvatarFormUrl(vo.fromAvatar, cimg_head);
				cimg_head.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				view1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), imgStr2);
					}
				});
				ll_addview.addView(view1);
			}
		}
	}

	/**
	 * Works like addViewLeft, but without the avatar.
	 */
	public void addViewRight(LinearLayout  ll_addview, MessageLogVo vo){
		ll_addview.removeAllViews();
		if (vo.messageType == 1) {
			ll_addview.removeAllViews();
			View view1 = View.inflate(getBaseActivity(), R.layout.item_chat_sub_right_txt, null);
			TextView tv_txt = Views.find(view1, R.id.tv_txt);
			tv_txt.setText(vo.content);
			ll_addview.addView(view1);
		} else if (vo.messageType == 2) {
			final String imgStr = vo.image;
			ll_addview.removeAllViews();
			if (TextUtils.isEmpty(imgStr))
				return;
			String[] urls = imgStr.split(",");
			for (int i = 0; i < urls.length; i++) {
				final String imgStr2 = urls[i];
				View view1 = View.inflate(getBaseActivity(), R.layout.item_chat_sub_right_img, null);
				ImageView img_pic = Views.find(view1, R.id.img_pic);
				ImageDisplayUtil.displayImage(imgStr2, img_pic);
				view1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), imgStr2);
					}
				});
				ll_addview.addView(view1);
			}
		}
	}

	/**
	 * Asks for page 1 directly, without going through the swipe-refresh widget.
	 */
	public void updateMsg() {
		mPage = 1;
		appointer.appB_findUserLogsList(toUserId, mPage,mPageSize);
	}

	/**
	 * Runs on the main thread. The event's object is read as a user id through DateUtil.isInteger,
	 * and only an event for this chat's user reloads the list.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBusListener(EventChatMsgListFragment event) {
		if(event.getType().equals("refreshMsgList")){
			String msg = event.getObject().toString();
			int uid = DateUtil.isInteger(msg);
			if(this.toUserId==uid){
				updateMsg();
			}
		}
	}

}
