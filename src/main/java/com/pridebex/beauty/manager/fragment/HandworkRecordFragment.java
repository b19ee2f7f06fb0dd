/*
 * Shows the user's service fee records as a paged, read-only list. The refresh and load-more
 * actions both store the page number supplied by the widget and ask the appointer for that page.
 * respListData takes the returned page and, depending on mPage, either replaces or extends the
 * adapter data. It also decides whether more pages can be loaded. loadData starts the first load
 * by showing the swipe refresh.
 */
package com.pridebex.beauty.manager.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.HandworkRecordAppointer;
import com.pridebex.beauty.manager.model.ServiceFeeVo;

import java.util.List;

/**
 * 纹绣手工费记录
 */
public class HandworkRecordFragment extends BaseFragment {
    private HandworkRecordAppointer appointer=new HandworkRecordAppointer(this);

    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Used as the requested page size and as the full-page length that signals another page may
     * exist.
     */
    private int mPageSize = 30;
    /**
     * Must still hold the page of the pending request when respListData runs, because that page
     * number decides replace or append.
     */
    private int mPage;


    public static HandworkRecordFragment newInstance() {
        HandworkRecordFragment fragment = new HandworkRecordFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_handword_record, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Keeps the row children from taking focus.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Lets rows draw into the list's padding instead of being cut off at its edge.
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // Unlike the search screens, this request carries only the page and the page size,
                // with no query.
                appointer.user_findServiceFeeList(mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_findServiceFeeList(mPage,mPageSize);
            }
        });
        // The adapter has to exist before it is attached to the list and asked for its item
        // decoration.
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

                // Each item is cast to ServiceFeeVo when bound, so the adapter data must contain
                // only ServiceFeeVo objects.
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate( R.layout.item_handwork_record_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        ServiceFeeVo info = (ServiceFeeVo) item;
                        // The fee is joined to the ￥ sign by string concatenation, so it is shown
                        // just as its string form reads.
                        holder.setText(R.id.tv_name,"￥"+info.fee);
                        holder.setText(R.id.tv_time, info.createTime);
                    }

                    // Taps on a record do nothing.
                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {

                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_name);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 1dp gap below every row, which acts as the divider.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Using the position as the view type gives every row its own type, so holders are
                // not reused across positions.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // Starts the first load through the swipe refresh, which leads to the refresh action
        // above.
        mRefreshRecyclerView.showSwipeRefresh();
    }


    public void respListData(List<ServiceFeeVo> data) {
        // The indicator stops before the null check, so it stops even when no data arrives.
        mRefreshRecyclerView.endPage();
        if (data == null)
            return;
        // Page 1 replaces the list, so a pull to refresh starts again from the first page; later
        // pages append.
        if (mPage == 1) {
            mBaseAdapter.setData(data);
        } else {
            mBaseAdapter.addItems(data);
        }

        // With mPageSize 30, a page of 30 offers the next page and a page of 7 shows "no more"; a
        // page longer than 30 also ends paging.
        if(data.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        }else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }
}
