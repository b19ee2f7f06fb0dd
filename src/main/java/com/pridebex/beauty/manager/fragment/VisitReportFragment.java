/*
 * Shows one return-visit report whose id comes from the host activity's intent under "key_id".
 * loadData asks the appointer for that report. respDetail then fills in the content and remark
 * text. When the report has images, respDetail splits the image string into URLs and shows them in
 * a three-column grid. Tapping an image opens the photo viewer at that position with the full URL
 * list.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.VisitReportAppointer;
import com.pridebex.beauty.manager.model.ReturnVisitVo;

import java.util.Arrays;
import java.util.List;

/**
 * 顾客回访报告详情
 */
public class VisitReportFragment extends BaseFragment {

    /**
     * Appointer that loads the report and answers through respDetail.
     */
    private VisitReportAppointer appointer = new VisitReportAppointer(this);

    private int mid;
    private TextView tv_content,tv_remark;
    private RecyclerView fixview_recyc;
    private LinearLayout ll_check_info;

    private ReturnVisitVo mReturnVisitVo;

    public static VisitReportFragment newInstance() {
        return new VisitReportFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before loadData sends it; it is 0 when the intent carries no id.
        mid = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //设置默认的布局文件
        ViewGroup myContainer = (ViewGroup) inflater.inflate(R.layout.fragment_visit_report, container, false);
        return super.onCreateView(inflater, myContainer, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_content = Views.find(rootView, R.id.tv_content);
        tv_remark = Views.find(rootView, R.id.tv_remark);
        fixview_recyc= Views.find(rootView, R.id.fixview_recyc);
        ll_check_info= Views.find(rootView, R.id.ll_check_info);
    }

    @Override
    public void loadData() {
        // initView must have run first, because respDetail writes into the views it found.
        appointer.getReturnVisit(mid);
    }

    public void respDetail(ReturnVisitVo bean) {
        // A null response leaves the screen unchanged.
        if (bean == null)
            return;

        mReturnVisitVo = bean;

        tv_content.setText(bean.content);
        tv_remark.setText(bean.remark);

        String photos = bean.image;
        // When there are no images, the whole check-info block is hidden.
        if (TextUtils.isEmpty(photos)) {
            ll_check_info.setVisibility(View.GONE);
        } else {
            ll_check_info.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(photos))
                return;
            // Image URLs are joined by a fixed separator string; for example, "a.jpg", the
            // separator, then "b.jpg" splits into two URLs. A string made only of separators
            // splits into an empty array, so the block stays visible with no grid filled in.
            String[] split = photos.split("#%#@#%#");
            if(split == null  || split.length==0){
                return;
            }
            List<String> imgUrls = Arrays.asList(split);
            setCardsMine(fixview_recyc, imgUrls);
        }

    }

    private void setCardsMine(RecyclerView recyclerView, List<String> imgUrls) {
        // The adapter holds plain URL strings; bind reads each one with toString().
        BaseAdapter adapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(VisitReportFragment.this.getContext()).inflate(R.layout.item_healthlog_img, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                String url = item.toString();
                                holder.setNetImage(R.id.img_icon, url);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                // Passes the tapped index and the full list so the viewer can open
                                // at that image.
                                AppPageDispatch.beginPhotoViewActivity(VisitReportFragment.this.getContext(), position, imgUrls);
                            }
                        });
                // Only the tv_title child is registered for clicks.
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }
        };
        recyclerView.setAdapter(adapter);
        // The grid has three columns.
        setItemGridlayMgr(recyclerView, 3);
        // Data is set after the adapter and layout manager are in place.
        adapter.setData(imgUrls);
    }

    /**
     * Installs the grid spacing and a vertical grid of itemCount columns only once per
     * RecyclerView. On the first call there is no decoration at index 0, so the lookup throws and
     * the catch branch adds both. On later calls index 0 exists, so nothing is added and the
     * spacing does not stack.
     */
    public void setItemGridlayMgr(RecyclerView rv, int itemCount) {
        // The spacing is the 10dp dimension in pixels.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.view_margin_10dp);
        try {
            if (rv.getItemDecorationAt(0) == null) {
                rv.addItemDecoration(new GridSpacingItemDecoration(itemCount, spacingInPixels, false));
                rv.setLayoutManager(new GridLayoutManager(getContext(), itemCount, GridLayoutManager.VERTICAL, false));
            }
        } catch (Exception e) {
            rv.addItemDecoration(new GridSpacingItemDecoration(itemCount, spacingInPixels, false));
            rv.setLayoutManager(new GridLayoutManager(getContext(), itemCount, GridLayoutManager.VERTICAL, false));
        }
    }
}
