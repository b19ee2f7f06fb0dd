/*
 * Shows one client's return visits as a paged list that can be pulled to refresh and extended by
 * loading more. The refresh action and the load-more action both store the page they are given in
 * mPage and ask the appointer for that page of mPageSize rows for client mId. respListData later
 * reads that same mPage to decide whether the new rows replace the list or are appended to it, and
 * whether more pages can follow. Each row opens either a report log or an add-report screen,
 * depending on its isVisit flag. A success-typed EventAddReturnVisit reloads the list.
 */
package com.pridebex.beauty.manager.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.event.EventAddReturnVisit;
import com.pridebex.beauty.manager.fragment.appointer.ClientDsub4Appointer;
import com.pridebex.beauty.manager.model.ReturnVisitVo;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *跟踪回访
 */
public class ClientDsub4Fragment extends BaseFragment  {
    /**
     * Wraps the inner RecyclerView and drives the refresh, load-more and no-more states.
     */
    private RefreshRecyclerView mRefreshRecyclerView;
    private static final String ID = "id";
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private int mId;
    private long mTime;
    private int infoType;
    private ClientDsub4Appointer appointer = new ClientDsub4Appointer(this);
    /**
     * The page of the last request; respListData reads it, so it must be set before each request
     * is sent.
     */
    private int mPage;
    /**
     * Page size sent with each request, and also the full-page test in respListData.
     */
    private int mPageSize = 30;
    public static ClientDsub4Fragment newInstance(int id) {
        ClientDsub4Fragment fragment = new ClientDsub4Fragment();
        Bundle args = new Bundle();
        args.putInt(ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Falls back to 0 when the argument is absent; mId also stays 0 if no arguments were
            // set at all.
            mId = arguments.getInt(ID, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the shared refresh-recycler layout without attaching it and hands it to
        // BaseFragment, which calls initView with it.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View parentView) {
        mRefreshRecyclerView = parentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        int space = getResources().getDimensionPixelSize(R.dimen.view_margin_15dp);
        // Gives 15dp padding on every side; with clipping turned off below, rows scroll through
        // the padding rather than being cut off at its edge.
        mRecyclerView.setPadding(space, space, space, space);
        // Keeps row children from taking focus.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // A refresh comes in as some page number; storing it lets respListData replace the
                // list when that number is 1.
                mPage = page;
                appointer.user_findReturnVisitList(mId,mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Same request path as refresh; only the page number differs, and that number
                // decides whether rows are appended.
                mPage = page;
                appointer.user_findReturnVisitList(mId,mPage,mPageSize);
            }
        });
        // Must run before setAdapter and addItemDecoration, because both read mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder vh = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_client_dsub4, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object bean) {
                        // Every item reaches the adapter through respListData, which passes only
                        // ReturnVisitVo lists, so the cast holds for them.
                        ReturnVisitVo item = (ReturnVisitVo) bean;
                        holder.setText(R.id.tv_time, item.visitTime);
                        holder.setText(R.id.tv_info, item.content);
                        // The label depends on whether DateUtil.isInteger returns 1 for isVisit:
                        // the first text when it does, the second otherwise.
                        holder.setText(R.id.tv_see, DateUtil.isInteger(Integer.valueOf(item.isVisit)) == 1 ? "查看报告" : "添加报告");
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        ReturnVisitVo data = (ReturnVisitVo) getData(position);
                        // Uses the same test as bind, so a tap matches the label shown: 1 opens
                        // the visit log, anything else opens the add screen, each with visitId.
                        if (DateUtil.isInteger(Integer.valueOf(data.isVisit)) == 1) {
                            AppPageDispatch.beginReturnVisitLogActivity(getBaseActivity(),data.visitId);
                        }else{
                            AppPageDispatch.beginVisitAddActivity(getBaseActivity(),data.visitId);
                        }
                    }
                });
                // Registers tv_see as a click target with the holder.
                vh.setItemChildViewClickListener(R.id.tv_see);
                return vh;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Puts a 15dp gap under each row and none on the other sides.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_15dp));//分割条属性
            }

            @Override
            public int getItemViewType(int position) {
                // Each position becomes its own view type, so rows at different positions do not
                // share recycled holders.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // Only switches into the refresh state; no request is sent directly here.
        mRefreshRecyclerView.showSwipeRefresh();
    }
    public void respListData(List<ReturnVisitVo> list){
        // Ends the page-loading state before the null check, so a null reply still ends it.
        mRefreshRecyclerView.endPage();
        if (list == null) {
            return;
        }
        // Page 1 replaces the rows and any other page appends them, for example page 2 adds rows
        // 31 to 60.
        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }
        // A short page means the end: with 30 per page, 30 rows calls showNextMore and 12 rows
        // calls showNoMore. An empty list also counts as short.
        if(list.size() != mPageSize){
            mRefreshRecyclerView.showNoMore();
        }else{
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAddReturnVisit message){
        // Only a success-typed event reloads, starting again from the refresh state.
        if(message.getType().equals("success")){
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}
