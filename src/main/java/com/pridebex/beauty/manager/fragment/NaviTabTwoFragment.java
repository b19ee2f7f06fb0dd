/*
 * Runs a reminder calendar tab. It shows a month calendar with dots on days that have reminders,
 * the selected day's reminders split into unsent and sent sections, and a popup for adding a
 * reminder. Calendar page changes and day selections send requests to the appointer.
 * respCalendarList turns a reminder list into dots, and respCalendarInfo lays out one day's
 * reminders. Adding a reminder, resuming the tab and a "refresh" event all go through
 * respAddUserCalendar, which asks the appointer to refresh. The month label opens a year/month
 * wheel that jumps the calendar to the picked month.
 */
package com.pridebex.beauty.manager.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.dialog.HealthRemindEditBottomPopup;
import com.pridebex.beauty.manager.dialog.Wheel3DviewDialog;
import com.pridebex.beauty.manager.event.EventNaviTabTwoFragment;
import com.pridebex.beauty.manager.fragment.appointer.NaviTabTwoAppointer;
import com.pridebex.beauty.manager.model.CalendarVo;
import com.cncoderx.wheelview.Wheel3DView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.Miui9Calendar;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.InnerPainter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;

public class NaviTabTwoFragment extends BaseFragment {
    private NaviTabTwoAppointer appointer = new NaviTabTwoAppointer(this);

    public static NaviTabTwoFragment newInstance() {
        NaviTabTwoFragment fragment = new NaviTabTwoFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reminders are refreshed on every resume, the same path a saved reminder or a refresh
        // event takes.
        respAddUserCalendar();
    }

    /**
     * Pads the content by the status bar height so it starts below the status bar instead of under
     * it.
     */
    protected void initTitleBar(View view) {
        View ll_content = Views.find(view,R.id.ll_content);
        ll_content.setPadding(0,QMUIStatusBarHelper.getStatusbarHeight(getBaseActivity()),0,0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navi_tab2, container, false);
        // The inflated layout is handed to the base class as its container, and the base class's
        // result is the fragment's view.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    private TextView tv_month_forward;
    private  TextView tv_month_cur;
    private  TextView tv_month_next;

    private FrameLayout fl_unsend;
    private FrameLayout fl_send;
    private LinearLayout ll_addview_sub;
    private LinearLayout ll_addview_sub_send;

    /**
     * The calendar whose painter receives the dot list in showPoint; that method casts the painter
     * to InnerPainter.
     */
    private Miui9Calendar miuiCalendar;
    @Override
    protected void initView(View view) {
        // The status bar padding is applied before the rest of the views are bound.
        initTitleBar(view);

        tv_month_cur = (TextView) Views.find(view,R.id.tv_month_cur);
        tv_month_forward = (TextView) Views.find(view,R.id.tv_month_forward);
        tv_month_next = (TextView) Views.find(view,R.id.tv_month_next);
        tv_title_date = (TextView) Views.find(view,R.id.tv_title_date);

        miuiCalendar = (Miui9Calendar) Views.find(view,R.id.miuiCalendar);

        View avg_drag = Views.find(view, R.id.avg_drag);
        avg_drag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComment();
            }
        });

        fl_unsend = (FrameLayout) Views.find(view,R.id.fl_unsend);
        // Both reminder sections start hidden until respCalendarInfo finds entries for them.
        fl_unsend.setVisibility(View.GONE);
        fl_send = (FrameLayout) Views.find(view,R.id.fl_send);
        fl_send.setVisibility(View.GONE);

        ll_addview_sub = (LinearLayout) Views.find(view,R.id.ll_addview_sub);
        ll_addview_sub_send = (LinearLayout) Views.find(view,R.id.ll_addview_sub_send);

        // Each calendar change redraws the three month labels and requests dots for the visible
        // page. When a date is given, it also requests that date's reminders; a null date leaves
        // only the page-wide request.
        miuiCalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
           @Override
           public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior) {
                updateMonthTitle(year,month);

               findCalendarPoint(baseCalendar,dateChangeBehavior);

               if(localDate != null){
                   appointer.appB_findCalendarList(localDate);
               }
           }
        });
        tv_month_cur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state marks the label while the wheel dialog is open; the dismiss
                // listener in showDataWheelDialog clears it.
                tv_month_cur.setSelected(true);
                showDataWheelDialog();
            }
        });
    }


    //在当前月加小圆点
    public void findCalendarPoint(BaseCalendar baseCalendar, DateChangeBehavior dateChangeBehavior){
        // Because of the last test, the condition passes for every behavior except API. The range
        // sent is the first and last date of the current page, as Joda LocalDate strings in
        // yyyy-MM-dd form. An empty or null page sends nothing.
        if(dateChangeBehavior == DateChangeBehavior.INITIALIZE || dateChangeBehavior == DateChangeBehavior.PAGE
                || dateChangeBehavior == DateChangeBehavior.CLICK_PAGE || dateChangeBehavior != DateChangeBehavior.API){
            List<LocalDate> dates = baseCalendar.getCurrPagerDateList();
            if(dates == null || dates.size() == 0){
                return;
            }
            LocalDate dateBegin = dates.get(0);
            LocalDate dateEnd = dates.get(dates.size() - 1);

            String timeBegin = dateBegin.toString();
            String timeEnd = dateEnd.toString();
            appointer.appB_findCalendarList(timeBegin,timeEnd);
        }
    }
    /**
     * Expects month in 1..12 and wraps across years. For month 1 of year Y the left label shows
     * (Y-1)年12月, and for month 12 the right label shows (Y+1)年1月. Any other month keeps year Y on
     * both sides, with month ±1.
     */
    public void updateMonthTitle(int year,int month){
        tv_month_cur.setText(year + "年" + month + "月");

        int preMonth = month - 1;
        if(preMonth <= 0){
            tv_month_forward.setText((year - 1) + "年" + 12 + "月");
        }else {
            tv_month_forward.setText(year + "年" + preMonth + "月");
        }

        int nextMonth = month + 1;
        if(nextMonth > 12){
            tv_month_next.setText((year + 1) + "年" + 1 + "月");
        }else {
            tv_month_next.setText(year + "年" + nextMonth + "月");
        }
    }

    /**
     * Hands the dot list to the calendar's painter; the cast assumes the calendar is drawn by an
     * InnerPainter.
     */
    public void showPoint(List<String> pointList) {
        InnerPainter cp =  ((InnerPainter)miuiCalendar.getCalendarPainter());
        cp.setPointList(pointList);
    }

    @Override
    public void loadData() {
    }

    /**
     * Opens the edit popup with the keyboard raised. Its comment, time and send flag are read when
     * it closes, and a reminder is added through the appointer only when isSend is true, so
     * closing without sending drops the input.
     */
    public void showComment(){
        HealthRemindEditBottomPopup textBottomPopup = new HealthRemindEditBottomPopup(getBaseActivity());
        new XPopup.Builder(getBaseActivity())
                .autoOpenSoftInput(true)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                        String comment = textBottomPopup.getComment();
                        String time = textBottomPopup.getTime();
                        boolean isSend = textBottomPopup.isSend();

                        if(isSend){
                            appointer.appB_addUserCalendar(time,comment);
                        }
                    }
                })
                .asCustom(textBottomPopup)
                .show();
    }

    /**
     * A null list leaves the current dots unchanged. Each reminder contributes the first ten
     * characters of remindTime, and null or shorter times are skipped. Several reminders on one
     * day add that day more than once.
     */
    public void respCalendarList(List<CalendarVo> calendarVos){
        if(calendarVos == null){
            return;
        }
        List<String> listTemp = new ArrayList<>();
        for(CalendarVo vo : calendarVos){
            String time = vo.remindTime;
            if(time != null && time.length() >= 10){
                time = time.substring(0,10);
                listTemp.add(time);
            }
        }

        showPoint(listTemp);
    }

    /**
     * Shared refresh entry point, used on resume and on the refresh event.
     */
    public void respAddUserCalendar(){
        appointer.refreshCalendarList();
    }

    private TextView tv_title_date;
    /**
     * Rebuilds the selected day's lists from scratch. Entries with isSend equal to 1 go to the
     * sent section and any other value goes to unsent. Each section is shown only when it has
     * entries. The header uses the Joda month and day of selectDate, e.g. month 5, day 3 gives
     * 5月3号 followed by the click hint.
     */
    public void respCalendarInfo(List<CalendarVo> calendarVos,LocalDate selectDate){
        tv_title_date.setText(selectDate.getMonthOfYear() + "月" + selectDate.getDayOfMonth() + "号（点击即发送）");
        List<CalendarVo> unSendList = new ArrayList<>();
        List<CalendarVo> sendList = new ArrayList<>();
        for(CalendarVo vo : calendarVos){
            if(vo.isSend == 1){
                sendList.add(vo);
            }else {
                unSendList.add(vo);
            }
        }

        fl_unsend.setVisibility(unSendList.size() > 0 ? View.VISIBLE : View.GONE);
        fl_send.setVisibility(sendList.size() > 0 ? View.VISIBLE : View.GONE);

        // Old rows are removed first so that repeated calls replace the rows instead of stacking
        // them.
        ll_addview_sub.removeAllViews();
        for(CalendarVo vo : unSendList){
            // Each row is inflated without a parent and attached with addView at the end of the
            // loop.
            View view = View.inflate(getBaseActivity(),R.layout.item_health_remind_sub,null);
            TextView tv_title = (TextView) Views.find(view,R.id.tv_title);
            TextView tv_time = (TextView) Views.find(view,R.id.tv_time);
            TextView tv_content = (TextView) Views.find(view,R.id.tv_content);
            tv_content.setText(vo.content);

            String time = vo.remindTime;
            // Times longer than 18 characters give characters 11 to 15; in a 19-character
            // yyyy-MM-dd HH:mm:ss string that is the HH:mm part. A null or shorter time shows
            // 00:00.
            if(time != null && time.length() > 18){
                time = time.substring(11,16);
            }else {
                time = "00:00";
            }
            tv_time.setText(time);
            tv_title.setText("");

            // The entry is stored as a tag on both the row and its title, so each click handler
            // reads it back from the view that was clicked.
            view.setTag(vo);
            tv_title.setTag(vo);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if(tag == null){
                        return;
                    }
                    CalendarVo vo = (CalendarVo) tag;
                    AppPageDispatch.beginRemindDetailActivity(getBaseActivity(),vo.calendarId);
                }
            });
            // A click on the title opens the friend send list for this entry, while a click
            // elsewhere on the row opens its detail.
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if(tag == null){
                        return;
                    }
                    CalendarVo vo = (CalendarVo) tag;
                    AppPageDispatch.beginFriendSendListActivity(getBaseActivity(),vo.calendarId);
                }
            });
            ll_addview_sub.addView(view);
        }

        ll_addview_sub_send.removeAllViews();
        for(CalendarVo vo : sendList){
            View view = View.inflate(getBaseActivity(),R.layout.item_health_remind_sub,null);
            TextView tv_title = (TextView) Views.find(view,R.id.tv_title);
            // Sent rows put the content in the selected title view and blank the content view, the
            // reverse of unsent rows, and have no separate title click.
            tv_title.setSelected(true);
            TextView tv_time = (TextView) Views.find(view,R.id.tv_time);
            TextView tv_content = (TextView) Views.find(view,R.id.tv_content);
            tv_title.setText(vo.content);

            String time = vo.remindTime;
            if(time != null && time.length() > 18){
                time = time.substring(11,16);
            }else {
                time = "00:00";
            }
            tv_time.setText(time);
            tv_content.setText("");

            view.setTag(vo);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if(tag == null){
                        return;
                    }
                    CalendarVo vo = (CalendarVo) tag;
                    AppPageDispatch.beginRemindDetailActivity(getBaseActivity(),vo.calendarId);
                }
            });
            ll_addview_sub_send.addView(view);
        }
    }


    /**
     * The wheels are filled in onShow because their views only exist once the dialog is shown;
     * both the setup and the submit handler look them up again from the dialog.
     */
    public void showDataWheelDialog(){
        Wheel3DviewDialog dialog = new Wheel3DviewDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog1) {
                Dialog dialog = (Dialog) dialog1;

                Wheel3DView wheel3d = (Wheel3DView) Views.find(dialog,R.id.wheel3d);
                List<String> years = F.getYearsAll2();
                wheel3d.setEntries(years);
                // The initial wheel positions are fixed indexes and do not follow the calendar's
                // current month.
                int targetPosition = 10;
                wheel3d.setCurrentIndex(targetPosition);

                Wheel3DView wheel3d_2v = (Wheel3DView) Views.find(dialog,R.id.wheel3d_2v);
                List<String> mouths = F.getMonthAll();
                wheel3d_2v.setEntries(mouths);
                int mouthPosition =  5;
                wheel3d_2v.setCurrentIndex(mouthPosition);
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, View v, int which) {
                Dialog dialog = (Dialog) dialogInterface;
                Wheel3DView wheel3d = (Wheel3DView) Views.find(dialog,R.id.wheel3d);
                Wheel3DView wheel3d_2v = (Wheel3DView) Views.find(dialog,R.id.wheel3d_2v);
                // Only the submit button moves the calendar; other clicks do nothing here.
                if (v.getId() == R.id.submit) {
                    int yearIndex = wheel3d.getCurrentIndex();
                    int monthIndex = wheel3d_2v.getCurrentIndex();

                    Calendar calendar = Calendar.getInstance();
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    // The day is set to 1 before the year and month change so a lenient Calendar
                    // cannot roll over. Otherwise the 31st moved into a 30-day month would land on
                    // the 1st of the following month.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    // The year is the wheel index plus 2010. The month index is used directly as
                    // Calendar's 0-based MONTH, so index 0 is January and index 11 is December.
                    calendar.set(Calendar.YEAR,yearIndex + 2010);
                    calendar.set(Calendar.MONTH,monthIndex);
                    // Today's day, or the month's last day when the month is shorter.
                    calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));

                    Date time = calendar.getTime();
                    // The computed date goes to the calendar through DateUtil.getDateYear.
                    miuiCalendar.jumpDate(DateUtil.getDateYear(time));
                }
            }
        });
        dialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the highlight set when the label was clicked, on every dismissal of the
                // dialog.
                tv_month_cur.setSelected(false);
            }
        });
        dialog.show(getChildFragmentManager(), null);

    }


    /**
     * Runs on the main thread. Only the "refresh" type triggers a reload, and other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventNaviTabTwoFragment event) {
        String type = event.getType();
        if(type.equals("refresh")){
            respAddUserCalendar();
        }
    }

}
