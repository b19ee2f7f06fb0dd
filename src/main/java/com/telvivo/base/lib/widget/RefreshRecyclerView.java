/*
 * Wraps a RecyclerView with a vertical LinearLayoutManager in a SwipeRefreshLayout and reports
 * page requests through two Action callbacks. Pulling down, or calling showSwipeRefresh, asks for
 * page 1; reaching the bottom asks for the stored next page. The caller answers each request with
 * endPage and then showNextMore or showNoMore, because those calls clear the loading flag and
 * decide whether another page may be requested.
 */
package com.telvivo.base.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新（第 1 页）+ 滑到底部加载下一页的列表
 */
public class RefreshRecyclerView extends FrameLayout {

    public interface Action {
        void onAction(int page);
    }

    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final RecyclerView mRecyclerView;
    private Action mRefreshAction;
    private Action mLoadMoreAction;
    /**
     * Gates load-more; it stays false until showNextMore, so nothing loads past page 1 unless the
     * caller allows it.
     */
    private boolean mHasMore;
    /**
     * Set when a load-more is posted and cleared by endPage, showNoMore, showNextMore or a
     * refresh; it blocks repeated requests while the list rests at the bottom.
     */
    private boolean mLoading;
    private int mNextPage;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSwipeRefreshLayout.addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mSwipeRefreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A dy of 0 also counts, because RecyclerView reports a zero scroll after layout
                // changes, so a short first page that cannot scroll still triggers the next page.
                // No load starts while a pull-to-refresh is running.
                if (mHasMore && !mLoading && mLoadMoreAction != null && dy >= 0
                        && !mSwipeRefreshLayout.isRefreshing() && !recyclerView.canScrollVertically(1)) {
                    mLoading = true;
                    // The action runs in a later main-thread message, after this scroll callback
                    // has returned.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mLoadMoreAction.onAction(mNextPage);
                        }
                    });
                }
            }
        });
    }

    private void refresh() {
        // Clearing both flags stops load-more until the refreshed page calls showNextMore.
        mHasMore = false;
        mLoading = false;
        if (mRefreshAction != null) mRefreshAction.onAction(1);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public SwipeRefreshLayout getSwiperefreshlayout() {
        return mSwipeRefreshLayout;
    }

    public void setRefreshAction(Action action) {
        mRefreshAction = action;
    }

    public void setLoadMoreAction(Action action) {
        mLoadMoreAction = action;
    }

    /** 显示刷新圈并请求第 1 页 */
    public void showSwipeRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        refresh();
    }

    /** 结束刷新 / 加载状态 */
    public void endPage() {
        mSwipeRefreshLayout.setRefreshing(false);
        mLoading = false;
    }

    /** 没有更多页 */
    public void showNoMore() {
        mHasMore = false;
        mLoading = false;
    }

    /** 还有下一页：滑到底部时请求 currentPage + 1 */
    public void showNextMore(int currentPage) {
        mHasMore = true;
        mLoading = false;
        mNextPage = currentPage + 1;
    }
}
