/*
 * Builds the message home page: a new-friends entry and a new-consultations entry, each with a
 * count badge, above a paged list of system messages. Each onResume asks MsgListAppointer for the
 * counts, and respCountMsg shows or hides the two badges. The refresh and load-more actions
 * request system messages page by page with a page size of 30. respListData replaces the rows for
 * page 1, appends later pages and decides whether more may exist, using mPage to match each
 * response with its request.
 */
package com.pridebex.beauty.manager.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.MsgListAppointer;
import com.pridebex.beauty.manager.model.CountMessageVo;
import com.pridebex.beauty.manager.model.SystemMessageListVo;

public class MsgListFragment extends BaseFragment {

    private MsgListAppointer appointer = new MsgListAppointer(this);
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private int mPage;
    /**
     * Also the full-page threshold that respListData uses to decide whether another page may
     * follow.
     */
    private int mPageSize = 30;            //每次请求的数据
    private long mTime;
    private int infoType;
    /**
     * Count badges. Both start hidden in initView and change only when respCountMsg runs.
     */
    private TextView tv_friend_count;
    private TextView tv_wenzhen_count;

    public static MsgListFragment newInstance() {
        return new MsgListFragment();
    }

    protected void initTitleBar(View view) {
        TextView et_title = (TextView) Views.find(view, R.id.tv_backpress);
        et_title.setText(getBaseActivity().getToolbarTitle());
        et_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are fetched on every resume rather than once, so returning from the friend or
        // consultation pages updates the badges.
        appointer.appB_countMessage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_msg_list, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        initTitleBar(view);
        /**
         * 新的朋友
         */
        Views.find(view, R.id.fl_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginMsgFriendListActivity(getBaseActivity());
            }
        });
        /**
         * 新的问诊
         */
        Views.find(view, R.id.fl_talk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginMsgTalkListActivity(getBaseActivity());
            }
        });
        tv_friend_count = (TextView) Views.find(view, R.id.tv_friend_count);
        tv_wenzhen_count = (TextView) Views.find(view, R.id.tv_wenzhen_count);
        // GONE takes no space in the layout. respCountMsg later switches each badge to VISIBLE or
        // INVISIBLE and never back to GONE.
        tv_friend_count.setVisibility(View.GONE);
        tv_wenzhen_count.setVisibility(View.GONE);

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        // The page is stored before the request because respListData reads mPage to decide between
        // replacing and appending.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.appB_findSystemMessageList(mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.appB_findSystemMessageList(mPage,mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    /**
     * @explain 初始化Adapter
     */
    public void initAdapter() {
        // Rows use item_msg_sys_list. Items are SystemMessageListVo.ListBean entries taken from
        // systemMsg.list.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.item_msg_sys_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        SystemMessageListVo.ListBean data = (SystemMessageListVo.ListBean) item;
                        holder.setNetImage(R.id.cimg_head,data.icon);
                        // The unread-number view is hidden on every system message row.
                        holder.getView(R.id.dv_inter_num).setVisibility(View.GONE);
                        // Keeps the first 16 characters of createTime. A null createTime, or one
                        // shorter than 16 characters, makes substring throw while the row is being
                        // bound.
                        holder.setText(R.id.tv_date,data.createTime.substring(0,16));
                        holder.setText(R.id.tv_title, data.title);
                        holder.setText(R.id.tv_content,data.content);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        SystemMessageListVo.ListBean data = (SystemMessageListVo.ListBean) getData(position);
                    }
                });

                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a bottom gap of view_margin_1dp under every row, which serves as the
                // divider between rows.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives each row its own view type; getViewHolder does not
                // read the viewType it receives.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // The first load only shows the refresh indicator; the counts are requested separately in
        // onResume.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * A null result is ignored. Each count string becomes an int through DateUtil.isInteger. A
     * value of 0 makes the badge INVISIBLE, which keeps its space in the layout; any other value
     * shows it. Only the badges' visibility changes here, never their text.
     */
    public void respCountMsg(CountMessageVo countMessageVo) {
        if (countMessageVo==null){
            return;
        }
        int countFriend = DateUtil.isInteger(countMessageVo.countImmediateLog);
        int countWenZhen = DateUtil.isInteger(countMessageVo.countDetailCalender);
        tv_friend_count.setVisibility(countFriend==0?View.INVISIBLE:View.VISIBLE);
        tv_wenzhen_count.setVisibility(countWenZhen==0?View.INVISIBLE:View.VISIBLE);

    }

    /**
     * endPage is called on every response, including null; a null result then leaves the current
     * rows unchanged.
     */
    public void respListData(SystemMessageListVo systemMsg) {
        mRefreshRecyclerView.endPage();
        if (systemMsg == null) {
            return;
        }
        if (mPage == 1) {
            mBaseAdapter.setData(systemMsg.list);
        } else {
            mBaseAdapter.addItems(systemMsg.list);
        }
        // systemMsg.list must be non-null whenever systemMsg is. With a page size of 30, 30 items
        // call showNextMore(mPage), and 7 or 0 items call showNoMore.
        if (systemMsg.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

}
