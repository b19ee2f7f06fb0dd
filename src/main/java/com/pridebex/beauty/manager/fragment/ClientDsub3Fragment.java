/*
 * Lists one client's consult records in pages of 30, with pull-to-refresh and load-more. Both
 * gestures store the requested page in mPage and ask the appointer for that page. The reply
 * arrives in respListData as a plain list, which replaces the rows for page 1 and is appended for
 * later pages. Each row shows the consult time and its content.
 */
package com.pridebex.beauty.manager.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.ClientDsub3Appointer;
import com.pridebex.beauty.manager.model.ConsultVo;

import java.util.List;

public class ClientDsub3Fragment extends BaseFragment {
    private ClientDsub3Appointer appointer = new ClientDsub3Appointer(this);

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    private long mTime;
    private int mPage;
    /**
     * Serves both as the request size and as the test for the last page.
     */
    private int mPageSize = 30;

    /**
     * Sent with every request; stays 0 when the "id" argument is missing.
     */
    private int mId;
    private int infoType;

    public static ClientDsub3Fragment newInstance(int id) {
        ClientDsub3Fragment fragment = new ClientDsub3Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getInt("id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        int dp_15 = getResources().getDimensionPixelSize(R.dimen.view_margin_15dp);
        mRecyclerView.setPadding(dp_15, dp_15, dp_15, dp_15);
        // Stops child views of a row from taking focus ahead of the list.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Lets rows scroll through the 15dp padding instead of being clipped at its edge.
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Recorded before the request because respListData reads mPage to choose between
                // replacing and appending.
                mPage = page;
                appointer.user_findConsultRecordList(mId, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_findConsultRecordList(mId, mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.item_client_dsub3, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        ConsultVo consultVo = (ConsultVo) object;
                        // Both texts are rebound on every bind, so a rebound holder never keeps an
                        // older record's values.
                        holder.setText(R.id.tv_time, consultVo.consultTime);
                        holder.setText(R.id.tv_info, consultVo.content);

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        ConsultVo consultVo = (ConsultVo) getData(position);

                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_content);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Puts a 15dp gap below each row through the decoration added in initView.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_15dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Gives every position its own view type, so a holder is only rebound to the same
                // position.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // Only starts the refresh indicator. The request itself goes out from the actions
        // registered in initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(List<ConsultVo> list) {
        // Called before the null check so the loading state always ends, even when the list is
        // null.
        mRefreshRecyclerView.endPage();
        if (list == null) {
            return;
        }
        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }
        // Any count other than 30 stops paging. For example, 7 items shows "no more", while 30
        // offers the next page after mPage.
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }
}
