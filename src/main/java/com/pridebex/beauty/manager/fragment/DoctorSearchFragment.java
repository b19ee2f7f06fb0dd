/*
 * Searches doctors by name or phone number in a paged list and returns the tapped doctor to the
 * calling activity as its result. Submitting the search field stores the text in msearch and
 * starts a swipe refresh. The refresh and load-more actions record the page number in mPage and
 * ask the appointer for that page of msearch. A returned page arrives in respListData, which fills
 * the adapter according to mPage. Tapping a row hands its DoctorVo to respResult, which sets the
 * result and finishes the host activity.
 */
package com.pridebex.beauty.manager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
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
import com.pridebex.beauty.manager.fragment.appointer.DoctorSearchAppointer;
import com.pridebex.beauty.manager.model.DoctorVo;
import com.pridebex.beauty.manager.utils.ImageDisplayUtil;

import java.util.List;

/**
 * 医生搜索
 */
public class DoctorSearchFragment extends BaseFragment {

	/**
	 * The appointer is built with this fragment, so it exists before any view does and is used by
	 * both page actions.
	 */
	private DoctorSearchAppointer appointer=new DoctorSearchAppointer(this);
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
	/**
	 * Sent as the requested page size and compared with each returned page's length to decide
	 * whether more pages exist.
	 */
	private int mPageSize = 30;
	/**
	 * Set by the refresh or load-more action just before a request; respListData reads it to
	 * choose between replacing and appending, so it must still hold the page of the pending
	 * request.
	 */
	private int mPage;
	/**
	 * Stays null until the first submitted search, so a refresh started by loadData before any
	 * search passes a null query.
	 */
	private String msearch;
	private int infoType;

	private long mTime;

    public static DoctorSearchFragment newInstance() {
		DoctorSearchFragment fragment = new DoctorSearchFragment();
		return fragment;
	}

	/** 标题栏 */
	protected void initTitleBar(View view) {
		TextView tv_backpress = Views.find(view, R.id.tv_backpress);
		// The back control shows no text here, unlike the screen that uses the host's toolbar
		// title.
		tv_backpress.setText("");
		tv_backpress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getBaseActivity().onBackPressed();
			}
		});

		TextView tv_bar_right = Views.find(view, R.id.tv_bar_right);
		// INVISIBLE hides the right button but keeps its space, so the title bar layout does not
		// shift.
		tv_bar_right.setVisibility(View.INVISIBLE);


		 //添加事件
		final EditText et_search = Views.find(view, R.id.et_search);
		et_search.setHint("输入姓名或手机号进行搜索");

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				LogUtil.D("onEditorAction", actionId+"");
				// A keyboard's Enter comes here on key down and again on key up: only the down acts.
				if (event != null && event.getAction() == KeyEvent.ACTION_UP) return true;
				// A hardware Enter press usually arrives with actionId 0 (IME_NULL), which equals
				// IME_ACTION_UNSPECIFIED, so that case is what lets a physical keyboard start a
				// search; any other action returns false and gets default handling.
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
	 * the new text and asks again from the page the widget supplies.
	 */
	private void beginSearch(String etSearch) {
		this.msearch = etSearch;
		mRefreshRecyclerView.showSwipeRefresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout is passed to BaseFragment.onCreateView in place of the container,
		// and that call returns the fragment's view.
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_msg_friend_search, container, false);
		return super.onCreateView(inflater, view, savedInstanceState);
	}

	@Override
	protected void initView(View rootView) {
		initTitleBar(rootView);
		mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
		mRecyclerView = mRefreshRecyclerView.getRecyclerView();
		// Keeps the row children from taking focus away from the search field.
		mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// Lets rows draw into the list's padding instead of being cut off at its edge.
		mRecyclerView.setClipToPadding(false);

		// Refresh and load-more do the same thing; only the page number passed in by the widget
		// differs.
		mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.appB_findDoctorByPhone(msearch,mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.appB_findDoctorByPhone(msearch,mPage,mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The decoration comes from the adapter and applies the offsets set in getItemOffsets
        // below.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
	}

	/**初始化适配器*/
	public void initAdapter() {
		mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
			@Override
			public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

				// Each item is cast to DoctorVo when bound, so the adapter data must contain only
				// DoctorVo objects.
				BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate( R.layout.item_doctor_list, parent, false), new BaseViewHolder.Callbacks2() {
					@Override
					public void bind(BaseViewHolder holder, Object item) {
						DoctorVo info = (DoctorVo) item;
						holder.setText(R.id.tv_title, info.phone);
						holder.setText(R.id.tv_name, info.doctorName);
						holder.setText(R.id.tv_level, info.level);

						ImageDisplayUtil.displayAvatarFormUrl(info.avatar, holder.<ImageView>getView(R.id.cimg_head));
					}

					@Override
					public void onItemClick(BaseViewHolder holder, View v, int position) {
						// Reads the item at the clicked position from the adapter's current data
						// and returns it to the caller.
						final DoctorVo item = (DoctorVo) getData(position);
						DoctorSearchFragment.this.respResult(item);
					}
				});
				// Also routes clicks on the tv_talk child into the same item-click callback.
				holder.setItemChildViewClickListener(R.id.tv_talk);
				return holder;
			}

			@Override
			protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Leaves a 1dp gap below every row, which acts as the divider.
				outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
			}

			@Override
			public int getItemViewType(int position) {
				// Using the position as the view type gives every row its own type, so
				// RecyclerView does not reuse a holder across positions.
				return position;
			}
		};
	}

	/**
	 * DoctorVo goes in under "KEY_BEAN", so the caller must read that key; the putExtra overload
	 * needs DoctorVo to be Serializable or Parcelable. getActivity() returns null once the
	 * fragment is detached.
	 */
	public void respResult(DoctorVo item) {
		Intent intent = new Intent();
		intent.putExtra("KEY_BEAN",item);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void loadData() {
		// The first load is the same swipe refresh a search starts, just with whatever msearch
		// holds.
		mRefreshRecyclerView.showSwipeRefresh();
	}

	/**
	 * endPage runs before the null check, so the refresh or loading indicator always stops, even
	 * when no data arrives. Page 1 replaces the list and later pages append to it. A page shorter
	 * than mPageSize ends paging.
	 */
	public void respListData(List<DoctorVo> data) {
		mRefreshRecyclerView.endPage();
		if (data == null)
			return;
		if (mPage == 1) {
			mBaseAdapter.setData(data);
		} else {
			mBaseAdapter.addItems(data);
		}
		// With mPageSize 30, a page of 30 rows offers the next page; a page of 12 shows "no more".
		// Any length other than 30, longer or shorter, ends paging.
		if (data.size() != mPageSize) {
			mRefreshRecyclerView.showNoMore();
		} else {
			mRefreshRecyclerView.showNextMore(mPage);
		}
	}

}
