/*
 * Shows a paged, searchable list of consultation records, with a search box and an add button
 * above it. The widget's refresh and load-more actions both record the page they are given and ask
 * the appointer for that page, size 30, filtered by the last search text. respListData takes a
 * returned page and either replaces the list (page 1) or appends to it, then tells the widget
 * whether another page may follow. A search, an initial load or an EventAddConsult "success" event
 * all restart loading through the widget's swipe refresh.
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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.event.EventAddConsult;
import com.pridebex.beauty.manager.fragment.appointer.AdviceManageAppointer;
import com.pridebex.beauty.manager.model.ConsultListVo;
import com.pridebex.beauty.manager.model.ConsultVo;
import com.pridebex.beauty.manager.model.DoctorVo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdviceManageFragment extends BaseFragment {

    private BaseAdapter mBaseAdapter;
    private AdviceManageAppointer appointer = new AdviceManageAppointer(this);

    /**
     * Page most recently requested, written by the widget actions before each request and read by
     * respListData to choose between replacing and appending.
     */
    private int mPage;
    /**
     * Page size sent with each request, and the count respListData compares against to decide
     * whether paging continues.
     */
    private int mPageSize = 30;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * Current search text, null until the first search; it is sent with every later refresh and
     * load-more request, so a search keeps filtering later pages.
     */
    private String msearch;
    private int infoType;
    private long mTime;

    public static AdviceManageFragment newInstance() {
        AdviceManageFragment fragment = new AdviceManageFragment();
        return fragment;
    }

    protected void initTitleBar(View view) {
        EditText et_search = Views.find(view, R.id.et_search);
        et_search.setHint("输入搜索");
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", actionId + "");
                // A keyboard's Enter comes here on key down and again on key up: only the down acts.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) return true;
                // A hardware Enter usually arrives with actionId 0, which equals
                // IME_ACTION_UNSPECIFIED, so it searches just like the keyboard's send and search
                // buttons.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // The text is taken as it is, so an empty box stores an empty search key.
                    String key = et_search.getText().toString();
                    hideSoftKeyboard();
                    beginSearch(key);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Requests go out only from the widget's actions, so the new key takes effect through the
     * refresh that the widget starts here.
     */
    private void beginSearch(String key) {
        msearch = key;
        mRefreshRecyclerView.showSwipeRefresh();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advice_manage, container, false);
        // The inflated layout is handed to the base class as the container, and the view the base
        // class returns becomes the fragment's view.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        initTitleBar(view);
        Views.find(view, R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginAdviceAddActivity(getBaseActivity());
            }
        });
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Keeps child views inside the rows from taking focus.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more share one body; they differ only in the page number the widget
        // passes in.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.getConsultList(msearch,mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.getConsultList(msearch,mPage, mPageSize);
            }
        });
        // The adapter must exist before it is attached, and its getItemOffsets below supplies the
        // decoration added next.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_advice_manage, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        // Every item is cast to ConsultVo, so the adapter may only be given
                        // ConsultVo objects.
                        ConsultVo consultVo = (ConsultVo) item;
                        holder.setText(R.id.tv_client, consultVo.name);
                        holder.setText(R.id.tv_time, consultVo.createTime);
                        holder.setText(R.id.tv_service, consultVo.projectName);
                        // An isSuccess of 1 shows 成功 and hides the reason row; any other value
                        // shows 失败 and shows the reason.
                        holder.setText(R.id.tv_content, consultVo.isSuccess == 1 ? "成功" : "失败");
                        holder.getView(R.id.ll_reason).setVisibility(consultVo.isSuccess == 1 ? View.GONE : View.VISIBLE);
                        holder.setText(R.id.tv_reason, consultVo.reason);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        ConsultVo data = (ConsultVo) getData(position);
                    }

                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_talk);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(final Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets only a bottom gap of one view_margin_1dp dimension, with nothing
                // on the other sides.
                int colum = getResources().getDimensionPixelSize(R.dimen.view_margin_1dp);
                outRect.set(0, 0, 0, colum);
            }

            @Override
            public int getItemViewType(int position) {
                // Every position is its own view type, so a holder is never reused for a different
                // position.
                return position;
            }
        };
    }

    /**
     * Returns the DoctorVo to the host activity under KEY_BEAN with RESULT_OK, then closes that
     * activity.
     */
    public void respResult(DoctorVo o) {
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", o);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(ConsultListVo o) {
        // endPage runs before the null check, so the widget leaves its loading state even when no
        // data came back.
        mRefreshRecyclerView.endPage();
        if (o == null) {
            return;
        }
        if (mPage == 1) {
            mBaseAdapter.setData(o.list);
        } else {
            mBaseAdapter.addItems(o.list);
        }
        // With a page size of 30, a page of 30 items offers the next page and a page of 12 ends
        // paging; a last page of exactly 30 is only found out by the empty or short page that
        // follows it.
        if (o.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAddConsult event) {
        // Only a "success" event reloads the list from the start; other types are ignored.
        if (event.getType().equals("success")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}
