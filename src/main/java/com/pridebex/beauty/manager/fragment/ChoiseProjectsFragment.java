/*
 * Lets the user pick projects from a paged list and hands the choice back to the launching
 * activity as its result. The intent extra "key_type" picks the mode. In single mode a tap on a
 * row returns that one ProjectVo at once. Otherwise taps toggle each item's isSelect flag, and the
 * complete menu item gathers every ticked item into one ProjectResult. The refresh and load-more
 * actions both record the page before asking the appointer for it, and respListData then replaces
 * or appends rows based on that recorded page.
 */
package com.pridebex.beauty.manager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.ChoiseProjectsAppointer;
import com.pridebex.beauty.manager.model.ProjectResult;
import com.pridebex.beauty.manager.model.ProjectVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目选择
 */
public class ChoiseProjectsFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    private ChoiseProjectsAppointer appointer = new ChoiseProjectsAppointer(this);

    /**
     * Number of the page last requested; respListData reads it to choose between replacing and
     * appending, so it must be set before each request goes out.
     */
    private int mPage;
    /**
     * A page that comes back with a size other than this is treated as the last one.
     */
    private int mPageSize = 30;
    /**
     * Earlier selection passed in by the caller; the keys of its mapData decide which loaded rows
     * start ticked, and it is null when the extra is absent.
     */
    private ProjectResult mProjectResult;
    private boolean isSingle;

    public static ChoiseProjectsFragment newInstance() {
        return new ChoiseProjectsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives false, so multi-select is the default mode.
        isSingle = getBaseActivity().getIntent().getBooleanExtra("key_type", false);
        if (!isSingle) {
            // Only multi-select mode needs the complete menu item, because single mode returns on
            // the first tap.
            setHasOptionsMenu(true);
        }
        mProjectResult = (ProjectResult) getActivity().getIntent().getSerializableExtra("KEY_BEAN");

        if (mProjectResult != null) {
            Map<Integer, ProjectVo> map = mProjectResult.mapData;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);

        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // Child views inside the rows cannot take focus, because the list holds it.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Both actions store the page first, so that the reply can tell the first page
                // from later ones.
                mPage = page;
                appointer.projectList(mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.projectList(mPage, mPageSize);
            }
        });

        // The adapter has to exist before it is attached and before its item decoration is read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.item_choise_project_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object o) {
                        ProjectVo bean = (ProjectVo) o;
                        holder.setText(R.id.tv_project, bean.name);

                        TextView tvProject = (TextView) holder.getView(R.id.tv_project);
                        // Single mode removes the compound drawables, so no tick indicator shows.
                        // Multi mode copies isSelect onto the view's selected state on every bind,
                        // because only the bean keeps the tick.
                        if (isSingle) {
                            tvProject.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } else {
                            tvProject.setSelected(bean.isSelect);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        ProjectVo bean = (ProjectVo) getData(position);
                        if (isSingle) {
                            respResult(bean);
                        } else {
                            TextView textView = (TextView) holder.getView(R.id.tv_project);
                            // Flip the view first and then copy its state into the bean, so the
                            // tick survives a rebind and is read later by respResultAll.
                            textView.setSelected(!textView.isSelected());
                            bean.isSelect = textView.isSelected();
                        }
                    }
                });
                // Registers tv_project as the clickable child of the row.
                holder.setItemChildViewClickListener(R.id.tv_project);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 1dp gap below each row.
                int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.view_margin_1dp);
                outRect.set(0, 0, 0, dimensionPixelSize);
            }

            @Override
            public int getItemViewType(int position) {
                // Using the position as the view type gives each row its own type, so a holder is
                // recycled only for the position it was created for.
                return position;
            }
        };

    }

    public void respResultAll() {
        List<ProjectVo> mData = (List<ProjectVo>) mBaseAdapter.getData();
        if (mData == null) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        ProjectResult bean = new ProjectResult();
        bean.mapData = new HashMap<>();

        StringBuffer names = new StringBuffer();
        StringBuffer ids = new StringBuffer();
        // Only ticked items are kept. For example, ticked items with ids 3 and 7 and names A and B
        // give ids "3,7", names "A,B", a map with keys 3 and 7, and a JSON array of two objects,
        // each with projectNumber 1.
        for (ProjectVo item : mData) {
            if (!item.isSelect) {
                continue;
            }
            names.append(item.name).append(",");
            ids.append(item.id).append(",");
            bean.mapData.put(item.id, item);

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("projectId", item.id);
                jsonObject.put("projectName", item.name);
                jsonObject.put("projectNumber", 1);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 判断是否选择了数据
        if(ids.length() == 0){
            // An empty id buffer means nothing was ticked; returning here also keeps the later
            // deleteCharAt from running on an empty buffer.
            showToast("请选择相关项目");
            return;
        }

        // Drops the trailing comma that the loop leaves after the last entry.
        bean.names = names.deleteCharAt(names.length() - 1).toString();
        bean.ids = ids.deleteCharAt(ids.length() - 1).toString();
        bean.projectJson = jsonArray.toString();
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", bean);
        // The caller reads the ProjectResult under "KEY_BEAN" together with RESULT_OK, and this
        // screen then closes.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Single-mode reply: returns the tapped ProjectVo itself under the same key, not a
     * ProjectResult.
     */
    public void respResult(ProjectVo data) {
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", data);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void loadData() {
        // Shows the swipe-refresh indicator; in single mode it also retitles the toolbar.
        mRefreshRecyclerView.showSwipeRefresh();
        if (isSingle) {
            getBaseActivity().setToolBarTitle("服务明细");
        }
    }

    public void respListData(List<ProjectVo> list) {
        // Paging state is ended before the null check, so a null reply still stops the loading
        // state.
        mRefreshRecyclerView.endPage();
        if (list == null) {
            return;
        }

        // The earlier selection starts ticked; later ticks live in isSelect.
        if (mProjectResult != null && mProjectResult.mapData != null) {
            // Every item on the page is overwritten, so ids not found in the earlier map start
            // unticked.
            for (ProjectVo item : list) {
                item.isSelect = mProjectResult.mapData.containsKey(item.id);
            }
        }
        // Page 1 replaces the whole list, and any other page is appended to it.
        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }
        // With a page size of 30, a reply of 12 items shows "no more"; a reply of exactly 30
        // offers the next page, even when that next page will come back empty.
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_complete, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_complete) {
            // Gathers the ticked items and finishes with them; the call to super still runs
            // afterwards.
            respResultAll();
        }
        return super.onOptionsItemSelected(item);
    }
}
