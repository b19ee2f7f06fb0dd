/*
 * Lists one client's appointment records in pages of 30, with pull-to-refresh and load-more. Both
 * gestures store the requested page in mPage and ask the appointer for that page. The result comes
 * back through respListData, which reads mPage to decide whether to replace or append rows and
 * whether more pages remain. Each row shows the appointment's time span and the name of the first
 * project parsed from the record's project JSON.
 */
package com.pridebex.beauty.manager.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.ClientDsub2Appointer;
import com.pridebex.beauty.manager.model.AppointmentRecordListVo;
import com.pridebex.beauty.manager.model.ProjectBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ClientDsub2Fragment extends BaseFragment {
    private ClientDsub2Appointer appointer = new ClientDsub2Appointer(this);

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    private long mTime;
    private int mPage;
    /**
     * Serves both as the request size and as the last-page test in respListData.
     */
    private int mPageSize = 30;

    /**
     * Set from the "id" argument and sent with every request; stays 0 if the argument is missing.
     */
    private int mId;

    public static ClientDsub2Fragment newInstance(int id) {
        ClientDsub2Fragment fragment = new ClientDsub2Fragment();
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
        // Blocking descendant focus keeps child views of a row from taking focus ahead of the
        // list.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // With clipping off, rows scroll through the 15dp padding instead of being cut at its
        // edge.
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // mPage must be set before the request goes out, because respListData reads it
                // when the reply arrives.
                mPage = page;
                appointer.user_findAppointmentRecordList(mId, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_findAppointmentRecordList(mId, mPage, mPageSize);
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
                        .inflate(R.layout.item_client_dsub2, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        AppointmentRecordListVo.ListBean listBean = (AppointmentRecordListVo.ListBean) object;
                        // Joins start and end with a hyphen. For example, "10:00" and "11:00" show
                        // as "10:00-11:00".
                        holder.setText(R.id.tv_time, listBean.appointmentStartTime + "-" + listBean.appointmentEndTime);

                        List<ProjectBean> projectBeanLis = getProjectList(listBean.projectJson);
                        // Only the first project's name is shown. When the JSON is empty or holds
                        // no projects, tv_info1 is left as the layout set it.
                        if (projectBeanLis != null && projectBeanLis.size() > 0) {
                            holder.setText(R.id.tv_info1, projectBeanLis.get(0).projectName);
                        }


                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        AppointmentRecordListVo.ListBean listBean = (AppointmentRecordListVo.ListBean) getData(position);

                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_content);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 15dp gap below every row. The decoration that applies it is attached in
                // initView.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_15dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every row its own view type. A holder is therefore
                // only ever rebound to the same position, never to another row's item.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // Only shows the refresh indicator here. Requests are sent from the refresh and load-more
        // actions set up in initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(AppointmentRecordListVo respListVo) {
        // endPage runs before the null check, so the widget leaves its loading state even when no
        // data comes back.
        mRefreshRecyclerView.endPage();
        if (respListVo == null) {
            return;
        }
        // Page 1 replaces the list, and any later page is appended to it.
        if (mPage == 1) {
            mBaseAdapter.setData(respListVo.list);
        } else {
            mBaseAdapter.addItems(respListVo.list);
        }
        // A short page ends paging. For example, 12 items shows "no more", while exactly 30 offers
        // another page. A final page of exactly 30 therefore costs one more request before paging
        // ends.
        if (respListVo.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Returns null for a null or empty string; otherwise it parses the JSON as a list. The
     * TypeToken keeps the element type as ProjectBean, so the parsed list holds ProjectBean
     * objects rather than generic maps.
     */
    public List<ProjectBean> getProjectList(String projectJson) {
        Type listType = new TypeToken<List<ProjectBean>>() {
        }.getType();
        return TextUtils.isEmpty(projectJson) ? null : (List<ProjectBean>) Gsons.get().fromJson(projectJson, listType);
    }
}
