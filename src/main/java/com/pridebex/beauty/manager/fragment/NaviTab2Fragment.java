/*
 * Runs the client list tab: a search box above a paged, pull-to-refresh list of consumers. The
 * refresh and load-more actions both record the requested page and ask the appointer for that page
 * with the current search text and a page size of 30. respListData then either replaces or appends
 * the rows depending on that recorded page, and marks whether more pages remain. The request and
 * the response share mPage and msearch, so a response is read against the most recently requested
 * page.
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
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.NaviTab2Appointer;
import com.pridebex.beauty.manager.model.ConsumerListVo;
import com.pridebex.beauty.manager.model.ConsumerVo;
import com.pridebex.beauty.manager.model.DoctorVo;
import com.pridebex.beauty.manager.utils.ImageDisplayUtil;

public class NaviTab2Fragment extends BaseFragment {

    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;

    private NaviTab2Appointer appointer = new NaviTab2Appointer(this);

    /**
     * This field is written by the refresh and load-more actions and read by respListData. Page 1
     * replaces the list, and any other page appends to it.
     */
    private int mPage;// 请求页码

    /**
     * A response whose size differs from this page size ends paging.
     */
    private int mPageSize = 30; // 请求 每页大小
    /**
     * This field holds the search text and stays null until the first search. It is sent with
     * every later page request.
     */
    private String msearch;
    private int infoType;
    private long mTime;



    public static NaviTab2Fragment newInstance() {
        return new NaviTab2Fragment();
    }



    protected void initTitleBar(View contentView) {
        final EditText et_search = Views.find(contentView, R.id.et_search);

        et_search.setHint("搜索");
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Logs the action id before it is checked.
                LogUtil.D("onEditorAction", actionId + "");
                // A keyboard's Enter comes here on key down and again on key up: only the down acts.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) return true;
                // A hardware Enter arrives with action id 0, which equals IME_ACTION_UNSPECIFIED,
                // so it triggers a search too. Returning true consumes the event, while false
                // leaves other actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {

                    String search = et_search.getText().toString();
                    hideSoftKeyboard();
                    beginSearch(search);
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * This only stores the keyword and shows the refresh spinner. The keyword takes effect through
     * the next refresh or load-more request.
     */
    private void beginSearch( String search) {
        msearch = search;
        mRefreshRecyclerView.showSwipeRefresh();


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_navi_tab_2, container, false),
                savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        initTitleBar(contentView);

        mRefreshRecyclerView = contentView.findViewById(R.id.rrv_refresh_recycleview);

        mRecyclerView = mRefreshRecyclerView.getRecyclerView();


        // Child rows cannot take focus.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Rows can draw into the list's padding while they scroll.
        mRecyclerView.setClipToPadding(false);

        // Both actions do the same thing. The page number supplied by RefreshRecyclerView decides
        // whether respListData replaces or appends.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;

                appointer.user_findConsumerList(msearch, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;

                appointer.user_findConsumerList(msearch, mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The decoration is taken from the adapter and must be added after the adapter is built in
        // initAdapter.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    /**
     * 初始化Adapter
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<ConsumerVo>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                final BaseViewHolder itemVH = new BaseViewHolder(
                        LayoutInflater.from(NaviTab2Fragment.this.getBaseActivity()).inflate(R.layout.item_navi_client_list, parent,
                                false),
                        new BaseViewHolder.Callbacks2() {


                            @Override
                            public void bind(BaseViewHolder holder, Object o) {
                                ConsumerVo item = (ConsumerVo) o;
                                ImageDisplayUtil.displayAvatarFormUrl(item.avatar, (ImageView) holder.getView(R.id.cimg_head));
                                holder.setText(R.id.tv_name, item.customerName);
                                holder.setText(R.id.tv_laiyuan, item.channel);
                                holder.setText(R.id.tv_age, item.age + "岁");


                                // Shows "VIP" only when DateUtil.isInteger returns 1 for vipType,
                                // and the ordinary-member label otherwise.
                                holder.setText(R.id.tv_level, DateUtil.isInteger(item.vipType) == 1 ? "VIP" : "普通");
                                holder.setText(R.id.tv_xulie, item.vipNo);

                            }


                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {

                                // Opens the detail page for the tapped row's customerId.
                                ConsumerVo data = getData(position);

                                AppPageDispatch.beginClinetDetailActivity(NaviTab2Fragment.this.getBaseActivity(), data.customerId);

                            }
                        });
                itemVH.setItemChildViewClickListener(R.id.tv_talk);

                return itemVH;
            }

            @Override
            protected void getItemOffsets( Rect outRect,  View view,  RecyclerView parent,  RecyclerView.State state) {
                int vertical = NaviTab2Fragment.this.getResources().getDimensionPixelSize(R.dimen.view_margin_1dp);
                outRect.set(0, 0, 0, vertical);
            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so holders are not reused between
                // positions.
                return position;
            }
        };
    }


    /**
     * Returns the DoctorVo to the calling activity under "KEY_BEAN" with RESULT_OK, then closes
     * that activity. It must run while the fragment is attached, because getActivity() is
     * dereferenced.
     */
    public void respResult(DoctorVo resp) {
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", resp);
        getActivity().setResult( Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void loadData() {
        // This only shows the refresh spinner. Data requests are made by the refresh action set in
        // initView.
        mRefreshRecyclerView.showSwipeRefresh();


    }



    public void respListData(ConsumerListVo resp) {
        // Paging is ended before the null check, so a failed request does not leave the list stuck
        // loading.
        mRefreshRecyclerView.endPage();
        if (null == resp) {
            return;
        }

        if (mPage == 1) {
            mBaseAdapter.setData(resp.list);
        } else {
            mBaseAdapter.addItems(resp.list);
        }
        // For example, 30 rows on page 2 calls showNextMore(2), while 12 rows calls showNoMore.
        // resp.list must be non-null here.
        if (resp.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }







}
