/*
 * Shows the paged log of return-visit records for one visit id passed to newInstance.
 * Pull-to-refresh and load-more store the requested page in mPage and ask the appointer for that
 * id and page. The appointer answers through respListData, which replaces the adapter data on page
 * 1, appends on later pages and sets the paging state from the size of the record list. Tapping a
 * registered row view opens the report for that record, and a "success" EventAddReturnVisit
 * reloads the list.
 */
package com.pridebex.beauty.manager.fragment;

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
import com.pridebex.beauty.manager.fragment.appointer.VisitLogAppointer;
import com.pridebex.beauty.manager.model.ProjectBean;
import com.pridebex.beauty.manager.model.RespVisitLog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VisitLogFragment extends BaseFragment {
    /**
     * Appointer that fetches the log and passes the response to respListData.
     */
    private VisitLogAppointer appointer = new VisitLogAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    /**
     * Page last requested; it is set before each request so respListData can tell the first page
     * from later ones.
     */
    private int mPage;
    /**
     * Visit id sent with every request; it stays 0 when no arguments were supplied.
     */
    private int mId;

    /**
     * Serves both as the requested page size and as the threshold below which respListData ends
     * paging.
     */
    private int mPageSize = 30;
    private BaseAdapter mBaseAdapter;

    /**
     * The id is kept in the arguments bundle so it survives recreation; onCreate reads it back.
     */
    public static VisitLogFragment newInstance(int id) {
        VisitLogFragment fragment = new VisitLogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            mId = b.getInt("id", 0);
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
        mRecyclerView.setClipToPadding(false);
        //设置下拉刷新监听回调
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Both actions send the same request; only the page number from the refresh view
                // differs.
                mPage = page;
                appointer.getVisitLog(mId,mPage, mPageSize);
            }
        });
        //设置加载更多监听回调
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.getVisitLog(mId,mPage, mPageSize);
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
     * Must run before initView attaches the adapter and reads its item decoration.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_visit_log_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                // Items must be RespVisitLog.RecordBean; each row shows only the
                                // visit time and the content.
                                RespVisitLog.RecordBean bean = (RespVisitLog.RecordBean) item;
                                holder.setText(R.id.tv_time,bean.visitTime);
                                holder.setText(R.id.tv_content,bean.content);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                // The clicked record's id decides which report the report screen
                                // opens.
                                RespVisitLog.RecordBean bean = (RespVisitLog.RecordBean) getData(position);
                                AppPageDispatch.beginVisitReportActivity(getBaseActivity(),bean.id);
                            }
                        });
                // tv_see is the only child id registered for clicks.
                holder.setItemChildViewClickListener(R.id.tv_see);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so holders are never shared between
                // positions.
                return  position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(itemView);

                // Rows are separated by a bottom gap equal to the 1dp dimension in pixels.
                int offsetVertical = getResources().getDimensionPixelSize(R.dimen.view_margin_1dp);//px

                outRect.set(0, 0, 0, offsetVertical);
            }
        };
    }

    public void respResult(RespVisitLog.RecordBean bean) {

    }

    @Override
    public void loadData() {
        // Starting the swipe refresh runs the refresh action, which sends the first request.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Joins the projectName values of a ProjectBean JSON array with commas; for example, "A" and
     * "B" become "A,B". Null or empty input, or input that parses to null, gives "".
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
            // Drops the trailing comma; this step is skipped when nothing was appended.
            strBuf.deleteCharAt(strBuf.length() - 1);
        }
        return strBuf.toString();
    }

    public void respListData(RespVisitLog bean) {
        // Runs first so the loading indicator stops even when the response is null.
        mRefreshRecyclerView.endPage();
        if (bean == null)
            return;

        if (mPage == 1) {
            // The page's rows come from bean.record, not from the response object itself.
            mBaseAdapter.setData(bean.record);
        } else {
            mBaseAdapter.addItems(bean.record);
        }

        // A page with fewer than 30 records, for example 7, ends paging; a page of exactly 30
        // keeps paging open through showNextMore(mPage).
        if (bean.record.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAddReturnVisit event){
        // Delivery on the main thread lets the handler touch views; events of any other type are
        // ignored.
        if(event.getType().equals("success")){
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}
