/*
 * Searches customers by phone number, lets the user tick several of them, and sends a calendar
 * entry to the ticked ones. The calendar id comes from the launching intent's "key_id" extra and
 * is read in onCreate. Searching and paging follow the same path as the other list screens:
 * msearch and mPage feed the appointer, and respListData fills the adapter. Each row's tick state
 * lives on its NewFriendVo. The "发送" button joins the ticked baseIds with commas and passes them
 * to the appointer with that id. respCalendarToCustomer finishes the host activity.
 */
package com.pridebex.beauty.manager.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.FriendSendListAppointer;
import com.pridebex.beauty.manager.model.NewFriendVo;
import com.pridebex.beauty.manager.utils.ImageDisplayUtil;

import java.util.List;

/**
 * 点客
 */
public class FriendSendListFragment extends BaseFragment {

	private FriendSendListAppointer appointer=new FriendSendListAppointer(this);
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
	/**
	 * Sent as the requested page size and compared with each returned page's length to decide
	 * whether more pages exist.
	 */
	private int mPageSize = 30;
	/**
	 * Set just before each request and read in respListData to choose between replacing and
	 * appending.
	 */
	private int mPage;
	private String msearch;
	/**
	 * Calendar id sent with the selected customers; it is 0 when the intent has no "key_id" extra.
	 */
	private int mid;

	private long mTime;

    public static FriendSendListFragment newInstance() {
		FriendSendListFragment fragment = new FriendSendListFragment();
		return fragment;
	}

	/** 标题栏 */
	protected void initTitleBar(View view) {
		TextView tv_backpress = Views.find(view, R.id.tv_backpress);
		// The back control shows the host activity's toolbar title as its text.
		tv_backpress.setText(getBaseActivity().getToolbarTitle());
		tv_backpress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBaseActivity().onBackPressed();
			}
		});

		TextView tv_bar_right = Views.find(view, R.id.tv_bar_right);
		tv_bar_right.setVisibility(View.VISIBLE);
		tv_bar_right.setText("发送");
		tv_bar_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendCalendarToCustomer();
			}
		});


		 //添加事件
		final EditText et_search = Views.find(view, R.id.et_search);
		et_search.setHint("输入手机号进行搜索");
		// A phone input type brings up the number keypad, matching the phone-only search hint.
		et_search.setInputType(InputType.TYPE_CLASS_PHONE);

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				LogUtil.D("onEditorAction", actionId+"");
				// A keyboard's Enter comes here on key down and again on key up: only the down acts.
				if (event != null && event.getAction() == KeyEvent.ACTION_UP) return true;
				// A hardware Enter press usually arrives with actionId 0 (IME_NULL), which equals
				// IME_ACTION_UNSPECIFIED, so that case lets a physical keyboard start a search.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| actionId == KeyEvent.KEYCODE_ENTER
						|| actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
					String etSearch = et_search.getText().toString();

					// 隐藏软键
					hideSoftKeyboard();

					beginSearch(etSearch);
				    return true;
				}
				return false;
			}
		});
	}

	/**
	 * Stores the query before starting the refresh, so a refresh action that reads msearch sees
	 * the new text.
	 */
	private void beginSearch(String etSearch) {
		this.msearch = etSearch;
		mRefreshRecyclerView.showSwipeRefresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate, before initView, so the value is already set by the time the send
		// button can be pressed.
		mid = getBaseActivity().getIntent().getIntExtra("key_id",0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_friend_send_list, container, false);
		return super.onCreateView(inflater, view, savedInstanceState);
	}

	@Override
	protected void initView(View rootView) {
		initTitleBar(rootView);
		mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
		mRecyclerView = mRefreshRecyclerView.getRecyclerView();
		mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		mRecyclerView.setClipToPadding(false);

		mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.appB_findNewFrindByPhone(msearch,mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.appB_findNewFrindByPhone(msearch,mPage,mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
	}

	/**初始化适配器*/
	public void initAdapter() {
		mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
			@Override
			public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

				BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate( R.layout.item_friend_send_list, parent, false), new BaseViewHolder.Callbacks2() {
					@Override
					public void bind(BaseViewHolder holder, Object item) {
						// Each item is cast to NewFriendVo, so the adapter data must contain only
						// NewFriendVo objects.
						NewFriendVo info = (NewFriendVo) item;
						holder.setText(R.id.tv_title, info.phone);
						holder.setText(R.id.tv_content, info.nickname);
						holder.getView(R.id.tv_date).setVisibility(View.GONE);

						ImageDisplayUtil.displayAvatarFormUrl(info.avatar, holder.<ImageView>getView(R.id.cimg_head));

						// Binding restores the tick from the item itself, so a row that is rebound
						// shows its stored selection.
						boolean isCheck = info.isCheck;

						TextView tv_check = holder.getView(R.id.tv_check);
						tv_check.setSelected(isCheck);
					}

					@Override
					public void onItemClick(BaseViewHolder holder, View v, int position) {
						NewFriendVo info = (NewFriendVo) getData(position);
						// Flips the model flag and updates the visible check directly, without
						// notifying the adapter, so the flag and the view stay in step.
						info.isCheck = !info.isCheck;
						TextView tv_check = holder.getView(R.id.tv_check);
						tv_check.setSelected(info.isCheck);
					}
				});
				// Clicks on the ll_all child also reach onItemClick and toggle the tick.
				holder.setItemChildViewClickListener(R.id.ll_all);
				return holder;
			}

			@Override
			protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
			}

			@Override
			public int getItemViewType(int position) {
				return position;
			}
		};
	}

	@Override
	public void loadData() {
		mRefreshRecyclerView.showSwipeRefresh();
	}


	/** 发送相约给客户 */
	public void respCalendarToCustomer() {
		getBaseActivity().finish();
	}

	public void sendCalendarToCustomer() {
		//获取选中的客户
		List<NewFriendVo> list = mBaseAdapter.getData();
		// Only a null data list returns silently; an empty list falls through to the "暂无选择的客户"
		// toast.
		if (list == null ) {
			return;
		}
		StringBuffer buffer = new StringBuffer();
		for (NewFriendVo info : list) {
			if (info.isCheck) {
				// Each ticked id gets a trailing comma; ticking baseIds 5 and 9 builds "5,9,".
				buffer.append(info.baseId+",");
			}
		}
		if (buffer.length() == 0) {
			showToast("暂无选择的客户");
			return;
		}
		// Removes the last comma, turning "5,9," into "5,9"; the length check above makes sure a
		// character exists to remove.
		String uids = buffer.deleteCharAt(buffer.length() - 1).toString();//去除最末尾
		appointer.appB_sendCalendarToCustomer(mid,uids);
	}

	public void respListData(List<NewFriendVo> data) {
		// The indicator stops before the null check, so it stops even when no data arrives.
		mRefreshRecyclerView.endPage();
		if (data == null)
			return;
		// Page 1 replaces the list, which also drops ticks on rows that are no longer shown; later
		// pages append, so earlier ticks stay.
		if (mPage == 1) {
			mBaseAdapter.setData(data);
		} else {
			mBaseAdapter.addItems(data);
		}

		// With mPageSize 30, a full page of 30 offers page mPage+1 to load; any other length shows
		// "no more".
		if(data.size() != mPageSize) {
			mRefreshRecyclerView.showNoMore();
		}else {
			mRefreshRecyclerView.showNextMore(mPage);
		}
	}

}
