/*
 * Shows a paged list of return-visit log entries for one id taken from the fragment arguments. The
 * pull-to-refresh and load-more callbacks both record the requested page in mPage and ask
 * ReturnVisitLogAppointer for that page of mPageSize rows. The reply arrives in respListData,
 * which reads mPage to decide whether to replace or append rows and whether more pages remain.
 * Tapping a row opens the visit report for its id. An EventAddReturnVisit of type "success" starts
 * a fresh refresh so newly added visits appear.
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
import com.pridebex.beauty.manager.fragment.appointer.ReturnVisitLogAppointer;
import com.pridebex.beauty.manager.model.ProjectBean;
import com.pridebex.beauty.manager.model.ReturnVisitLogVo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReturnVisitLogFragment extends BaseFragment{

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    private ReturnVisitLogAppointer appointer = new ReturnVisitLogAppointer(this);
    /**
     * Id whose logs are listed; stays 0 when no arguments were supplied.
     */
    private int mId;
    /**
     * Page last requested; respListData relies on it matching the page of the reply it is
     * handling.
     */
    private int mPage;
    /**
     * Rows per request; a reply of exactly this size is taken as a sign that another page may
     * follow.
     */
    private int mPageSize = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "id" key must match the one newInstance writes.
        Bundle bundle = getArguments();
        if(bundle != null) {
            mId = bundle.getInt("id", 0);
        }
    }


    public static ReturnVisitLogFragment newInstance(int id) {
        ReturnVisitLogFragment fragment = new ReturnVisitLogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, layout, savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // Keeps focusable children inside rows from taking focus.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int p) {
                // Stored before the request so that respListData can tell page 1, which replaces
                // rows, from later pages, which append.
                mPage = p;
                appointer.user_findReturnVisitLog(mId, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int p) {
                mPage = p;
                appointer.user_findReturnVisitLog(mId, mPage, mPageSize);
            }
        });

        // The adapter must exist before it is attached and before its item decoration is read on
        // the following lines.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public  void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                LayoutInflater inflater = LayoutInflater.from(getBaseActivity());
                // Only the default branch builds a holder, so every view type, including each
                // position returned by getItemViewType, inflates item_visit_log_list.
                switch (viewType) {
                    case 1:
                    default: {
                        View inflate = inflater.inflate(R.layout.item_visit_log_list, parent, false);
                        BaseViewHolder baseViewHolder = new BaseViewHolder(inflate, new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object obj) {
                                ReturnVisitLogVo bean = (ReturnVisitLogVo) obj;
                                holder.setText(R.id.tv_time, bean.visitTime);
                                holder.setText(R.id.tv_content, bean.content);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                // Looks up the row's entry by adapter position and opens the visit
                                // report with that entry's id.
                                ReturnVisitLogVo bean = (ReturnVisitLogVo) getData(position);
                                AppPageDispatch.beginVisitReportActivity(getBaseActivity(), bean.id);
                            }
                        });
                        baseViewHolder.setItemChildViewClickListener(R.id.tv_see);
                        return baseViewHolder;
                    }
                }
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives each row a bottom gap of the view_margin_1dp dimension and no other
                // offset.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }
        };
    }

    @Override
    public void loadData() {
        // Loading goes through the refresh view, so the request itself is sent from the refresh
        // action set in initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }


    /************** resp method  **************/

    public String getProjectList(String ids){
        // Parses ids as a JSON array of ProjectBean and joins their projectName values with
        // commas. For example, a two-element array with names A and B yields "A,B", while empty
        // input or JSON that parses to null yields "".
        Type listTypeAdmin = new TypeToken<List<ProjectBean>>(){}.getType();
        List<ProjectBean> items = null;
        if(TextUtils.isEmpty(ids)){
            items =null;
        }else{
            items = Gsons.get().fromJson(ids, listTypeAdmin);
        }
        if( items == null){return "";}
        StringBuffer sbIds = new StringBuffer();
        for(ProjectBean item: items){
            sbIds.append(item.projectName);
            sbIds.append(",");
        }

        // Drops the trailing comma left by the loop; skipped when the list was empty, so an empty
        // array also yields "".
        if (sbIds.length() > 0) {
            sbIds.deleteCharAt(sbIds.length()-1);
        }
        return sbIds.toString();
    }


    public void respListData(List<ReturnVisitLogVo> datas) {
        // Called before the null check so that the paging state ends even when the reply carries
        // no data.
        mRefreshRecyclerView.endPage();
        if (datas == null) {
            return;
        }
        // Page 1 replaces all rows, so a refresh discards earlier pages; any other page is
        // appended.
        if (mPage == 1) {
            mBaseAdapter.setData(datas);
        } else {
            mBaseAdapter.addItems(datas);
        }
        // With mPageSize 30, a reply of 30 rows shows the next-more state for mPage, while 12 or 0
        // rows shows that nothing more remains.
        if (datas.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void respResult(ReturnVisitLogVo result){
    }


    /**
     * 数据改变
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAddReturnVisit event) {
        // Only the "success" type triggers a refresh; event.getType() must be non-null here.
        if (event.getType().equals("success")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }



}
