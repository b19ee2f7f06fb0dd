/*
 * Runs the home tab. It shows today's money and order figures, a four-tile row of today's counts
 * and a grid of six shortcut tiles that open management pages. initView binds the views, builds
 * both adapters and wires pull-to-refresh. loadData fills the adapters with placeholder and fixed
 * content, then asks the appointer for the index data. respIndex takes the resulting IndexVo and
 * overwrites the figures and the today row. Refresh and loadData both go through
 * appointer.getIndex, so the two paths share one way of updating the screen.
 */
package com.pridebex.beauty.manager.fragment;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.NaviTab1Appointer;
import com.pridebex.beauty.manager.model.IndexTodayBean;
import com.pridebex.beauty.manager.model.IndexVo;
import com.pridebex.beauty.manager.model.VipTypeBean;

import java.util.ArrayList;
import java.util.List;

public class NaviTab1Fragment extends BaseFragment {
    private TextView tv_msg;
    private TextView tv_money_all;
    private TextView tv_score_mine;
    private TextView tv_chen;
    private TextView tv_add;

    private RecyclerView rv_work_today;
    private RecyclerView rv_work_type;

    /**
     * mBaseAdapter1 feeds the today row and mBaseAdapter2 the shortcut grid. Both stay null until
     * initView builds them, and loadData and respIndex call setData on them, so those calls must
     * come after initView.
     */
    private BaseAdapter mBaseAdapter1;
    private BaseAdapter mBaseAdapter2;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The appointer is built with this fragment. getIndex is called on pull-to-refresh and in
     * loadData, and respIndex is the public method that applies an IndexVo to the page.
     */
    private NaviTab1Appointer appointer = new NaviTab1Appointer(this);

    public static NaviTab1Fragment newInstance() {
        return new NaviTab1Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates fragment_navi_tab1 without attaching it to the container, then passes it to the
        // base class as the container for its own view setup.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_navi_tab1, container, false),
                savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        tv_msg = Views.find(contentView, R.id.tv_msg);


        tv_money_all = Views.find(contentView, R.id.tv_money_all);
        tv_score_mine = Views.find(contentView, R.id.tv_score_mine);
        tv_chen = Views.find(contentView, R.id.tv_chen);
        tv_add = Views.find(contentView, R.id.tv_add);



        /***********************下拉刷新**********************/
        mSwipeRefreshLayout = Views.find(contentView, R.id.swiperefreshlayout);
        // These are three ARGB colours that the refresh spinner cycles through.
        mSwipeRefreshLayout.setColorSchemeColors(0xFFF0AE1A, 0x88F7CF3A, 0xFFE57920);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is cleared by this timer after 2500 ms whether or not getIndex has
                // answered, because respIndex never touches it. tv_msg only supplies a view to
                // post the delayed task on.
                tv_msg.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, 2500);

                appointer.getIndex();

            }
        });


        rv_work_today = Views.find(contentView, R.id.rv_work_today);

        rv_work_type = Views.find(contentView, R.id.rv_work_type);

        // Both adapters are created here so that loadData and respIndex find them already set.
        initWorkToday();
        initWorkType();


        // Despite the variable name, this looks up tv_msg, so tapping the message text opens the
        // friend message list.
        View rl_title = Views.find(contentView, R.id.tv_msg);
        rl_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginMsgFriendListActivity(getBaseActivity());
            }


        });

    }

    @Override
    public void loadData() {
        showProgress();

        List<IndexTodayBean> data = new ArrayList<>();


        // These "--" placeholders show until respIndex replaces the list with the same four labels
        // in the same order.
        data.add(new IndexTodayBean("今日咨询", "--"));
        data.add(new IndexTodayBean("今日预约", "--"));
        data.add(new IndexTodayBean("今日回访", "--"));
        data.add(new IndexTodayBean("生日提醒", "--"));


        mBaseAdapter1.setData(data);







        List<VipTypeBean> data2 = new ArrayList<>();
        // The first argument is the id that onItemClick switches on, so each tile's id must be
        // unique and match a branch there. The drawable and title only affect display.
        data2.add(new VipTypeBean(1, R.drawable.ay12x, "咨询管理"));
        data2.add(new VipTypeBean(2, R.drawable.ay22x, "预约中心"));
        data2.add(new VipTypeBean(3, R.drawable.ay32x, "回访管理"));
        data2.add(new VipTypeBean(4, R.drawable.ay42x, "生日提醒"));
        data2.add(new VipTypeBean(5, R.drawable.ay52x, "我的排班"));
        data2.add(new VipTypeBean(6, R.drawable.ay62x, "待办事项"));

        mBaseAdapter2.setData(data2);



        appointer.getIndex();
    }

    public void initWorkType(){
        BaseAdapter baseAdapter = new BaseAdapter<VipTypeBean>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder itemVH = new BaseViewHolder(
                        LayoutInflater.from(NaviTab1Fragment.this.getActivity()).inflate(R.layout.item_vip_type_grid, parent, false),
                        new BaseViewHolder.Callbacks2() {


                            @Override
                            public void bind(BaseViewHolder holder, Object o) {
                                VipTypeBean item = (VipTypeBean) o;
                                holder.setImageResource(R.id.img_icon, item.logoRes);
                                holder.setText(R.id.tv_title, item.title);
                                // INVISIBLE hides the unread badge but keeps its space, so every
                                // tile keeps the same layout.
                                holder.getView(R.id.tv_unread).setVisibility(View.INVISIBLE);

                            }


                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                try {
                                    // Any exception here is swallowed, for example a position
                                    // outside the data or a failed page start, so a bad tap does
                                    // nothing. An id with no matching branch also does nothing.
                                    VipTypeBean mVipTypeBean = getData(position);

                                    if (mVipTypeBean.id == 1) {
                                        AppPageDispatch.beginAdviceManageActivity(NaviTab1Fragment.this.getContext());
                                    } else if (mVipTypeBean.id == 2) {
                                        AppPageDispatch.beginAppointCenterActivity(NaviTab1Fragment.this.getContext());
                                    } else if (mVipTypeBean.id == 3) {
                                        AppPageDispatch.beginVisitManageActivity(NaviTab1Fragment.this.getContext());
                                    } else if (mVipTypeBean.id == 5) {
                                        AppPageDispatch.beginArrangeActivity(NaviTab1Fragment.this.getContext());
                                    } else if (mVipTypeBean.id == 4) {
                                        AppPageDispatch.beginBirthdayActivity(NaviTab1Fragment.this.getContext());
                                    } else if (mVipTypeBean.id == 6) {
                                        AppPageDispatch.beginAgendaActivity(NaviTab1Fragment.this.getContext());
                                    }

                                } catch (Exception e) {

                                }
                            }
                        });
                itemVH.setItemChildViewClickListener(R.id.tv_title);


                return itemVH;
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so a holder is never reused for another
                // position. This is workable because both lists are short and fixed.
                return position;
            }


        };
        rv_work_type.setAdapter(baseAdapter);
        mBaseAdapter2 = baseAdapter;

        // The grid uses three columns with 10dp spacing, so the six tiles form two rows of three.
        int spaceWidth = getResources().getDimensionPixelSize(R.dimen.view_margin_10dp);
        rv_work_type.addItemDecoration(new GridSpacingItemDecoration(3, spaceWidth, false));
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        rv_work_type.setLayoutManager(manager);
        // The grid's size does not depend on adapter changes, which lets RecyclerView skip
        // relayout on data updates.
        rv_work_type.setHasFixedSize(true);

    }

    public void initWorkToday() {
        BaseAdapter baseAdapter = new BaseAdapter<IndexTodayBean>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder itemVH = new BaseViewHolder(
                        LayoutInflater.from(NaviTab1Fragment.this.getBaseActivity()).inflate(R.layout.item_work_today, parent, false),
                        new BaseViewHolder.Callbacks2() {


                            @Override
                            public void bind(BaseViewHolder holder, Object o) {
                                IndexTodayBean item = (IndexTodayBean) o;

                                holder.setText(R.id.tv_num, item.num);
                                holder.setText(R.id.tv_title, item.name);

                            }


                            // Today tiles do nothing when tapped.
                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                            }
                        });
                itemVH.setItemChildViewClickListener(R.id.tv_title);

                return itemVH;
            }


            @Override
            public int getItemViewType(int position) {
                return position;
            }

        };
        // Sets up four columns, so the four today tiles sit in a single row.
        setItemGridlayMgr(rv_work_today, 4);
        rv_work_today.setAdapter(baseAdapter);
        mBaseAdapter1 = baseAdapter;

    }


    public void respIndex(IndexVo resp) {
        // A null response leaves whatever is on screen, either the placeholders or the last
        // figures.
        if (null == resp) {
            return;
        }
        tv_money_all.setText(resp.todayServiceCharge);
        tv_score_mine.setText(resp.todayCommission);
        tv_chen.setText(resp.income);
        tv_add.setText(resp.newOrders);

        List<IndexTodayBean> data = new ArrayList<>();

        // Keeps the label order used by loadData so each count replaces its own placeholder.
        data.add(new IndexTodayBean("今日咨询", resp.todayConsultation));
        data.add(new IndexTodayBean("今日预约", resp.todayAppointment));
        data.add(new IndexTodayBean("今日回访", resp.todayReturnVisit));
        data.add(new IndexTodayBean("生日提醒", resp.todayRemind));

        mBaseAdapter1.setData(data);
    }


    /**
     * Gives a list a grid layout and 15dp spacing at most once. getItemDecorationAt(0) throws
     * IndexOutOfBoundsException when no decoration exists yet, so the first call sets everything
     * up in the catch block. A later call finds the existing decoration and changes nothing, which
     * keeps spacing from stacking.
     */
    public void setItemGridlayMgr(RecyclerView rv, int spanCount) {
        int spaceWidth = getResources().getDimensionPixelSize(R.dimen.view_margin_15dp);


        try {

            RecyclerView.ItemDecoration item = rv.getItemDecorationAt(0);
            if (item == null) {
                rv.addItemDecoration(new GridSpacingItemDecoration(spanCount, spaceWidth, false));

                rv.setLayoutManager(new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false));
            }


        } catch (Exception e) {

            // This is the first-call path, reached because the list had no decoration at index 0.
            rv.addItemDecoration(new GridSpacingItemDecoration(spanCount, spaceWidth, false));

            rv.setLayoutManager(new GridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false));


        }
    }

    /**
     * Spaces items in a horizontal row: each item gets 15dp on its left and the last one also gets
     * 15dp on its right.
     */
    public class HoriItemDecoration extends RecyclerView.ItemDecoration {


        @Override
        public void getItemOffsets( Rect outRect,  View view,  RecyclerView parent,  RecyclerView.State
                state) {
            // This is -1 when the view has no adapter position, so such a view never counts as the
            // last item.
            int pos = parent.getChildAdapterPosition(view);


            int spaceWidth = getBaseActivity().getResources().getDimensionPixelSize(R.dimen.view_margin_15dp);

            int right = 0;

            if (pos == parent.getAdapter().getItemCount() - 1) {
                right = spaceWidth;
            }


            // With three items, each gets 15dp on the left and the last also gets 15dp on the
            // right, giving four equal 15dp gaps across the row.
            outRect.set(spaceWidth, 0, right, 0);


        }


        /**
         * Only the offsets matter, so nothing is drawn under or over the items.
         */
        @Override
        public void onDraw( Canvas c,  RecyclerView parent,  RecyclerView.State state) {
        }

        @Override
        public void onDrawOver( Canvas c,  RecyclerView parent,  RecyclerView.State state) {
        }
    }
}
