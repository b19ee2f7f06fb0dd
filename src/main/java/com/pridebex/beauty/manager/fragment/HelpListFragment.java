/*
 * Lists help topics and opens the chosen one as a page. loadData asks the appointer for the
 * product list, and respListData puts it into a single-column adapter. A row click asks the
 * appointer for that row's details by its baseInfoId, and respProductInfo opens a web page titled
 * "帮助" with the returned content, ignoring a null result. respListData relies on initView having
 * built the adapter.
 */
package com.pridebex.beauty.manager.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.HelpListAppointer;
import com.pridebex.beauty.manager.model.ProductInfoVo;
import com.pridebex.beauty.manager.model.ProductVo;

import java.util.List;

/** 帮助列表
 */
public class HelpListFragment extends BaseFragment {
    /**
     * Built when the fragment is constructed and bound to this fragment.
     */
    private HelpListAppointer appointer = new HelpListAppointer(this);

    public static HelpListFragment newInstance() {
        HelpListFragment fragment = new HelpListFragment();
        return fragment;
    }


    protected void initTitleBar(View view) {
        TextView tvBackPress = Views.find(view, R.id.tv_backpress);
        tvBackPress.setText(getBaseActivity().getToolbarTitle());

        tvBackPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
    }

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_help_list, container, false);
        return super.onCreateView(inflater, v, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        initTitleBar(view);

        mRecyclerView = view.findViewById(R.id.recycleview);

        // Keeps the rows' child views from taking focus.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Lets rows draw into the list's padding area.
        mRecyclerView.setClipToPadding(false);

        // The adapter must exist before it is attached and before its decoration is read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        RecyclerView.ItemDecoration itemDecoration = mBaseAdapter.getItemDecoration();
        // The adapter's own decoration is attached; this adapter overrides getItemOffsets to give
        // each row a 1dp bottom gap.
        mRecyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getBaseActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.item_help_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        ProductVo productVo = (ProductVo) item;
                        holder.setText(R.id.tv_name, productVo.content);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // The cast requires that the list contains only ProductVo items; the
                        // details request uses the row's baseInfoId.
                        ProductVo data = (ProductVo) getData(position);
                        appointer.appB_findProductInfo(data.baseInfoId);
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_name);
                return viewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position makes every row its own view type, so a holder is never
                // reused for a different position.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int px1 = getResources().getDimensionPixelSize(R.dimen.view_margin_1dp);
                // The gap is set only at the bottom, giving a 1dp separator under each row.
                outRect.set(0, 0, 0,px1);
            }
        };

    }

    @Override
    public void loadData() {
        appointer.appB_findProductList();
    }

    public void respListData(List<ProductVo> list) {
        // Replaces the whole list; there is no paging on this page.
        mBaseAdapter.setData(list);
    }

    public void respProductInfo(ProductInfoVo vo) {
        if (vo == null) {
            return;
        }

        // The returned content is handed to the web page, which is titled "帮助".
        AppPageDispatch.beginWebviewXmlActivity(getBaseActivity(), "帮助", vo.content);
    }
}
