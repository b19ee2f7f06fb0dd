/*
 * Shows a paged list of customer return visits, filtered by the visit flag passed to newInstance.
 * Pull-to-refresh and load-more each store the requested page in mPage and ask the appointer for
 * that page. The appointer answers through respListData, which replaces the adapter data on page 1
 * and appends on later pages, then sets the paging state. Tapping a row opens the add-visit or
 * visit-log screen, depending on the row's flag. A "success" EventAddReturnVisit starts a new
 * pull-to-refresh so the list reloads.
 */
package com.pridebex.beauty.manager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.event.EventAddReturnVisit;
import com.pridebex.beauty.manager.fragment.appointer.VisitListAppointer;
import com.pridebex.beauty.manager.model.ProjectBean;
import com.pridebex.beauty.manager.model.ReturnVisitVo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisitListFragment extends BaseFragment {
    /**
     * Appointer bound to this fragment; it sends the list request and calls back respListData.
     */
    private VisitListAppointer appointer = new VisitListAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    /**
     * Page last requested by either action; respListData reads it to choose between replacing and
     * appending, so it must be set before the request is sent.
     */
    private int mPage;
    private int isVisit;//是否回访（0代表待回访 1代表已回访）

    /**
     * Used both as the requested page size and as the full-page threshold in respListData: a page
     * with fewer than 30 rows ends paging.
     */
    private int mPageSize = 30;
    private BaseAdapter mBaseAdapter;

    /**
     * Stores the flag in the arguments bundle so it survives fragment recreation; onCreate reads
     * it back and defaults to 0 (pending) when it is missing.
     */
    public static VisitListFragment newInstance(int isVisit) {
        VisitListFragment fragment = new VisitListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("isVisit", isVisit);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            isVisit = b.getInt("isVisit", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //设置默认的布局文件
        ViewGroup myContainer = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, myContainer, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        //初始化视图组件
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        //通过下拉刷新视图获取RecyclerView
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        //解决 Recyclerview 的自动获取焦点问题（设置 Recyclerview 或者父级ViewGroup 的如下属性）
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // With clipping turned off, rows can draw into the RecyclerView's padding while they
        // scroll.
        mRecyclerView.setClipToPadding(false);
        //设置下拉刷新监听回调
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Refresh and load-more send the same request; only the page number supplied by
                // the refresh view differs.
                mPage = page;
                appointer.returnVisitList(isVisit, mPage, mPageSize);
            }
        });
        //设置加载更多监听回调
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.returnVisitList(isVisit, mPage, mPageSize);
            }
        });
        //初始化适配器
        initAdapter();
        //设置 RecyclerView 适配器
        mRecyclerView.setAdapter(mBaseAdapter);

        //设置 BaseAdapter 自定义的 ItemDecoration（只需配置 Adapter 的 getItemOffsets）
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    /**
     * Builds the adapter that initView attaches; it must run before setAdapter and
     * addItemDecoration, because both read mBaseAdapter.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_visit_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                // Items are cast to ReturnVisitVo, so only that type may be passed
                                // to setData or addItems.
                                ReturnVisitVo bean = (ReturnVisitVo) item;
                                holder.setText(R.id.tv_client,bean.customerName);
                                // Pending rows (flag 0) show their creation time; visited rows
                                // show their visit time.
                                holder.setText(R.id.tv_time,bean.isVisit == 0 ? bean.createTime:bean.visitTime);
                                holder.setText(R.id.tv_service,bean.projectNames);
                                holder.setText(R.id.tv_content,bean.content);
                                // Content is bound and then hidden, so the row shows only the
                                // client, time and services.
                                holder.getView(R.id.tv_content).setVisibility(View.GONE);
                                // The label reads "add report" for pending rows and "view report"
                                // for visited ones; the tv_resee button is shown only for visited
                                // rows.
                                holder.setText(R.id.tv_see,bean.isVisit == 0 ? "添加报告":"查看报告");
                                holder.getView(R.id.tv_resee).setVisibility(bean.isVisit ==0?View.GONE:View.VISIBLE);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                ReturnVisitVo bean = (ReturnVisitVo) getData(position);

                                // tv_see follows the row flag: pending opens the add screen and
                                // visited opens the log for the same id. tv_resee always opens the
                                // add screen, and any other view that reaches this callback opens
                                // the log.
                                if(view.getId() == R.id.tv_see){
                                    if(bean.isVisit == 0){
                                        AppPageDispatch.beginVisitAddActivity(getBaseActivity(),bean.id);
                                    } else{
                                        AppPageDispatch.beginVisitLogActivity(getBaseActivity(),bean.id);
                                    }
                                } else if(view.getId() == R.id.tv_resee){
                                    AppPageDispatch.beginVisitAddActivity(getBaseActivity(),bean.id);
                                } else{
                                    AppPageDispatch.beginVisitLogActivity(getBaseActivity(),bean.id);
                                }

                            }
                        });
                // Only these two child ids are registered for child clicks.
                holder.setItemChildViewClickListener(R.id.tv_see,R.id.tv_resee);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives each row its own view type, so a holder created for
                // one position is never given to another.
                return  position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(itemView);

                // Each row gets a bottom gap equal to the 1dp dimension in pixels, with no top or
                // side inset.
                int offsetVertical = getResources().getDimensionPixelSize(R.dimen.view_margin_1dp);//px

                outRect.set(0, 0, 0, offsetVertical);
            }
        };
    }

    /**
     * Returns the bean to the calling activity under "KEY_BEAN" with RESULT_OK and closes it;
     * getActivity() must be non-null, so call this only while the fragment is attached.
     */
    public void respResult(ReturnVisitVo bean) {
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", bean);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void loadData() {
        // Starting the swipe refresh sends the first request, through the refresh action set in
        // initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Parses a JSON array of ProjectBean and joins the projectName values with commas; for
     * example, projects "A" and "B" give "A,B". Null or empty input, or JSON that parses to null,
     * returns "", and an empty array also gives "" because nothing is appended.
     */
    public String getProjectList(String bean) {
        Type type = new TypeToken<List<ProjectBean>>() {
        }.getType();
        List<ProjectBean> list = TextUtils.isEmpty(bean) ? null : Gsons.get().fromJson(bean, type);
        if (list == null) {
            return  "";
        }
        StringBuffer strBuf = new StringBuffer();
        for (ProjectBean bean2 : list) {
            strBuf.append(bean2.projectName).append(",");
        }
        //去掉末尾的逗号
        if (strBuf.length() > 0) {
            // Removes only the trailing comma; the length check keeps an empty buffer from being
            // trimmed.
            strBuf.deleteCharAt(strBuf.length() - 1);
        }
        return strBuf.toString();
    }

    public void respListData(List<ReturnVisitVo> list) {
        // endPage runs before the null check, so the loading state ends even when the request
        // returns no list.
        mRefreshRecyclerView.endPage();
        if (list == null)
            return;

        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }

        // With a page size of 30, a page of 12 rows calls showNoMore and ends paging, while a page
        // of exactly 30 rows passes mPage to showNextMore and leaves paging open.
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Runs on the main thread because it touches views; only an event whose type equals "success"
     * starts the refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAddReturnVisit event){
        if(event.getType().equals("success")){
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}
