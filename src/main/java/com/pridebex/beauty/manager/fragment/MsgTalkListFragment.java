/*
 * Shows a paged list of customer message entries (DetaiMessagelListVo.ListBean) and opens an
 * entry's health-log detail when it is tapped. The refresh and load-more actions ask
 * MsgTalkListAppointer for a page with a page size of 30. respListData fills the adapter: page 1
 * replaces the rows, later pages append, and a short page ends paging. mPage is set just before
 * each request and read when its response arrives.
 */
package com.pridebex.beauty.manager.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.MsgTalkListAppointer;
import com.pridebex.beauty.manager.model.DetaiMessagelListVo;
import com.pridebex.beauty.manager.utils.ImageDisplayUtil;

public class MsgTalkListFragment extends BaseFragment {

    private MsgTalkListAppointer appointer = new MsgTalkListAppointer(this);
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

    public static MsgTalkListFragment newInstance() {
        return new MsgTalkListFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_msg_talk_list, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        initTitleBar(view);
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
                appointer.appB_findDetaiMessagelList(mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.appB_findDetaiMessagelList(mPage,mPageSize);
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
        // Rows use item_msg_talk_list. Every item is cast to DetaiMessagelListVo.ListBean in both
        // bind and onItemClick.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.item_msg_talk_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        DetaiMessagelListVo.ListBean data = (DetaiMessagelListVo.ListBean) item;
                        // The phone number goes in the title and the name in the content line.
                        // tv_level is given the name as well but is then hidden, so it never
                        // appears.
                        holder.setText(R.id.tv_content, data.customerName);
                        holder.setText(R.id.tv_title, data.customerPhone);
                        holder.setText(R.id.tv_level, data.customerName);
                        holder.getView(R.id.tv_level).setVisibility(View.GONE);
                        ImageDisplayUtil.displayAvatarFormUrl(data.customerAvator, (ImageView) holder.getView(R.id.cimg_head));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        DetaiMessagelListVo.ListBean data = (DetaiMessagelListVo.ListBean) getData(position);
                        // Opens the health-log detail for the tapped entry, passing its
                        // voiceDetailId and doctorId.
                        AppPageDispatch.beginHealthLogDetailActivity(getBaseActivity(),data.voiceDetailId,data.doctorId);
                    }
                });

                holder.setItemChildViewClickListener(R.id.tv_content);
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
        // The first load only shows the refresh indicator.
        mRefreshRecyclerView.showSwipeRefresh();
    }


    /**
     * endPage is called on every response, including null; a null result leaves the current rows
     * unchanged.
     */
    public void respListData(DetaiMessagelListVo detaiMsg) {
        mRefreshRecyclerView.endPage();
        if (detaiMsg == null) {
            return;
        }
        if (mPage == 1) {
            mBaseAdapter.setData(detaiMsg.list);
        } else {
            mBaseAdapter.addItems(detaiMsg.list);
        }
        // detaiMsg.list must be non-null whenever detaiMsg is. With a page size of 30, 30 items
        // call showNextMore(mPage), and 29 or fewer call showNoMore.
        if (detaiMsg.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

}
