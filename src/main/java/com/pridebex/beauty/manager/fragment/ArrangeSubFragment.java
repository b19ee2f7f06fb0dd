/*
 * Shows one week's schedule as seven day columns, ll_dd1 for Monday through ll_dd7 for Sunday,
 * each with a header text view. The id set by newInstance goes through the fragment arguments to
 * onCreate. loadData shows the loading state and requests that id's schedule list.
 * respScheduleList clears every column and then refills each day: one item_arrange_sub row per
 * ScheduleVo, showing its start–end text, plus a header taken from the day's first entry. A day
 * with a null or empty list gets a single item_arrange_sub2 placeholder instead. Clearing first is
 * what keeps repeated responses from stacking duplicate rows.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.ArrangeSubAppointer;
import com.pridebex.beauty.manager.model.ScheduleListVo;
import com.pridebex.beauty.manager.model.ScheduleVo;

public class ArrangeSubFragment extends BaseFragment {

    /**
     * Week id from the arguments (1 or 2 as set by ArrangeFragment), left at 0 when there are no
     * arguments.
     */
    private int mId;
    TextView tv_bar_right;

    /**
     * Row containers indexed by weekday: 1 is Monday and 7 is Sunday, matching the order used in
     * respScheduleList.
     */
    private LinearLayout ll_dd1;
    private LinearLayout ll_dd2;
    private LinearLayout ll_dd3;
    private LinearLayout ll_dd4;
    private LinearLayout ll_dd5;
    private LinearLayout ll_dd6;
    private LinearLayout ll_dd7;

    /**
     * Day headers. They are written only when that day has entries, and removeAllView does not
     * reset them, so an empty day keeps its layout text or the text from an earlier response.
     */
    private TextView tv_dd1;
    private TextView tv_dd2;
    private TextView tv_dd3;
    private TextView tv_dd4;
    private TextView tv_dd5;
    private TextView tv_dd6;
    private TextView tv_dd7;

    private ArrangeSubAppointer appointer = new ArrangeSubAppointer(this);

    public static ArrangeSubFragment newInstance(int id) {
        ArrangeSubFragment fragment = new ArrangeSubFragment();
        Bundle args = new Bundle();
        // The key "id" must match the one read back in onCreate.
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getInt("id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_arrange_sub2, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {

        ll_dd1 = Views.find(rootView, R.id.ll_dd1);
        ll_dd2 = Views.find(rootView, R.id.ll_dd2);
        ll_dd3 = Views.find(rootView, R.id.ll_dd3);
        ll_dd4 = Views.find(rootView, R.id.ll_dd4);
        ll_dd5 = Views.find(rootView, R.id.ll_dd5);
        ll_dd6 = Views.find(rootView, R.id.ll_dd6);
        ll_dd7 = Views.find(rootView, R.id.ll_dd7);

        tv_dd1 = Views.find(rootView, R.id.tv_dd1);
        tv_dd2 = Views.find(rootView, R.id.tv_dd2);
        tv_dd3 = Views.find(rootView, R.id.tv_dd3);
        tv_dd4 = Views.find(rootView, R.id.tv_dd4);
        tv_dd5 = Views.find(rootView, R.id.tv_dd5);
        tv_dd6 = Views.find(rootView, R.id.tv_dd6);
        tv_dd7 = Views.find(rootView, R.id.tv_dd7);
    }

    @Override
    public void loadData() {
        visibleLoading();
        appointer.app_scheduleList(mId);
    }

    public void respScheduleList(ScheduleListVo vo) {
        // A null response returns before clearing, so the columns keep whatever they showed
        // before.
        if (vo == null) return;
        // Must come before the refill; without it, each response would add its rows below the
        // previous ones.
        removeAllView();
        if (vo.Monday != null && vo.Monday.size() != 0) {
            for (ScheduleVo temp : vo.Monday) {
                // Inflated with no parent, so the XML root's layout_* attributes are not applied
                // and LinearLayout's default layout params are used when the row is added.
                View view = View.inflate(getBaseActivity(), R.layout.item_arrange_sub, null);
                TextView tv_time = Views.find(view, R.id.tv_time);
                tv_time.setText(temp.getStartEnd());
                ll_dd1.addView(view);
            }
            // The header comes from the first entry only. For example, three Monday slots give
            // three rows, and the header shows getDD() of the first.
            tv_dd1.setText(vo.Monday.get(0).getDD());
        } else {
            View view = View.inflate(getBaseActivity(), R.layout.item_arrange_sub2, null);
            TextView tv_time = Views.find(view, R.id.tv_time);
            // The placeholder's tv_time gets no text, only the selected state, which is the only
            // difference from a filled row set here.
            tv_time.setSelected(true);
            ll_dd1.addView(view);
        }

        // Tuesday fills ll_dd2 and tv_dd2 with the same rows-or-placeholder rule as Monday.
        if (vo.Tuesday != null && vo.Tuesday.size() != 0) {
            for (ScheduleVo temp : vo.Tuesday) {
                View view = View.inflate(getBaseActivity(), R.layout.item_arrange_sub, null);
                TextView tv_time = Views.find(view, R.id.tv_time);
                tv_time.setText(temp.getStartEnd());
                ll_dd2.addView(view);
            }
            tv_dd2.setText(vo.Tuesday.get(0).getDD());
        } else {
            View view = View.inflate(getBaseActivity(), R.layout.item_arrange_sub2, null);
            TextView tv_time = Views.find(view, R.id.tv_time);
            tv_time.setSelected(true);
            ll_dd2.addView(view);
        }

        if (vo.Wednesday != null && vo.Wednesday.size() != 0) {
            for (ScheduleVo temp : vo.Wednesday) {
                View view = View.inflate(getBaseActivity(), R.layout.item_arrange_sub, null);
                TextView tv_time = Views.find(view, R.id.tv_time);
                tv_time.setText(temp.getStartEnd());
                ll_dd3.addView(view);
            }
            tv_dd3.setText(vo.Wednesday.get(0).getDD());
        } else {
            View view = View.inflate(getBaseActivity(), R.layout.item_arrange_sub2, null);
            TextView tv_time = Views.find(view, R.id.tv_time);
            tv_time.setSelected(true);
            ll_dd3.addView(view);
        }

        // Thursday, Friday, Saturday and Sunday below repeat the same pattern into columns 4 to 7.
        if (vo.Thursday != null && vo.Thursday.size() != 0) {
            for (ScheduleVo temp : vo.Thursday) {
                View view = View.inflate(getBaseActivity(), R.layout.item_arrange_sub, null);
                TextView tv_time = Views.find(view, R.id.tv_time);
                tv_time.setText(temp.getStartEnd());
                ll_dd4.addView(view);
            }

            tv_dd4.setText(vo.Thursday.get(0).getDD());

        } else {
            View view = View.inflate(getBaseActivity(), R.layout.item_arrange_sub2, null);
            TextView tv_time = Views.find(view, R.id.tv_time);
            tv_time.setSelected(true);
            ll_dd4.addView(view);
        }

        if (vo.Friday != null && vo.Friday.size() != 0) {
            for (ScheduleVo temp : vo.Friday) {
                View view = View.inflate(getBaseActivity(), R.layout.item_arrange_sub, null);
                TextView tv_time = Views.find(view, R.id.tv_time);
                tv_time.setText(temp.getStartEnd());
                ll_dd5.addView(view);
            }

            tv_dd5.setText(vo.Friday.get(0).getDD());

        } else {
            View view = View.inflate(getBaseActivity(), R.layout.item_arrange_sub2, null);
            TextView tv_time = Views.find(view, R.id.tv_time);
            tv_time.setSelected(true);
            ll_dd5.addView(view);
        }

        if (vo.Saturday != null && vo.Saturday.size() != 0) {
            for (ScheduleVo temp : vo.Saturday) {
                View view = View.inflate(getBaseActivity(), R.layout.item_arrange_sub, null);
                TextView tv_time = Views.find(view, R.id.tv_time);
                tv_time.setText(temp.getStartEnd());
                ll_dd6.addView(view);
            }

            tv_dd6.setText(vo.Saturday.get(0).getDD());

        } else {
            View view = View.inflate(getBaseActivity(), R.layout.item_arrange_sub2, null);
            TextView tv_time = Views.find(view, R.id.tv_time);
            tv_time.setSelected(true);
            ll_dd6.addView(view);
        }


        if (vo.Sunday != null && vo.Sunday.size() != 0) {
            for (ScheduleVo temp : vo.Sunday) {
                View view = View.inflate(getBaseActivity(), R.layout.item_arrange_sub, null);
                TextView tv_time = Views.find(view, R.id.tv_time);
                tv_time.setText(temp.getStartEnd());
                ll_dd7.addView(view);
            }

            tv_dd7.setText(vo.Sunday.get(0).getDD());
        } else {
            View view = View.inflate(getBaseActivity(), R.layout.item_arrange_sub2, null);
            TextView tv_time = Views.find(view, R.id.tv_time);
            tv_time.setSelected(true);
            ll_dd7.addView(view);
        }

    }

    /**
     * Removes only the row views in each column; the header texts in tv_dd1 to tv_dd7 are left as
     * they are.
     */
    public void removeAllView() {
        ll_dd1.removeAllViews();
        ll_dd2.removeAllViews();
        ll_dd3.removeAllViews();
        ll_dd4.removeAllViews();
        ll_dd5.removeAllViews();
        ll_dd6.removeAllViews();
        ll_dd7.removeAllViews();

    }

}
