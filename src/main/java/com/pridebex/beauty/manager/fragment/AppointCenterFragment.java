/*
 * Shows a calendar of appointments, with day cards laid out on a half-hour timeline that starts at
 * 9:00. Each calendar change sets the toolbar title to the shown year and month. It also asks for
 * appointments across the visible page of dates so that days with bookings get a dot, and, when a
 * date is selected, asks for that day's appointments. respAppointList reduces the range results to
 * distinct date strings for the dots. respAppointInfo rebuilds the cards, sizing and placing each
 * one from its start and end times. Add, cancel and delete events all end in refreshCalendarList.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.event.EventAddAppointment;
import com.pridebex.beauty.manager.fragment.appointer.AppointCenterAppointer;
import com.pridebex.beauty.manager.model.AppointmentVo;
import com.pridebex.beauty.manager.model.ProjectBean;
import com.google.gson.reflect.TypeToken;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.Miui9Calendar;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.InnerPainter;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.LocalDate;

public class AppointCenterFragment extends BaseFragment {
    private Miui9Calendar miuiCalendar;
    /**
     * Container for the day's appointment cards; each card is placed by its top margin, so the
     * container is cleared before every redraw.
     */
    private RelativeLayout rl_appoint_add;
    private EditText et_subject;
    private AppointCenterAppointer appointer = new AppointCenterAppointer(this);

    public static AppointCenterFragment newInstance() {
        AppointCenterFragment fragment = new AppointCenterFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appoint_center, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        miuiCalendar = (Miui9Calendar) Views.find(view, R.id.miuiCalendar);
        rl_appoint_add = (RelativeLayout) Views.find(view, R.id.rl_appoint_add);
        Views.find(view, R.id.avg_drag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginBookAddActivity(getBaseActivity());
            }
        });

        miuiCalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior behavior) {
                updateMonthTitle(year, month);
                findCalendarPoint(baseCalendar, behavior);
                if (localDate != null) {
                    appointer.appointmentList(localDate);
                }
            }
        });

    }

    @Override
    public void loadData() {
        // Clears the old cards before switching the calendar to week mode.
        rl_appoint_add.removeAllViews();
        miuiCalendar.toWeek();
    }


    public void findCalendarPoint(BaseCalendar baseCalendar, DateChangeBehavior behavior) {
        // Only the API behaviour returns early; INITIALIZE, PAGE, CLICK_PAGE and any other
        // behaviour fall through to the range request.
        if (behavior == DateChangeBehavior.INITIALIZE || behavior == DateChangeBehavior.PAGE) {
        } else if (behavior == DateChangeBehavior.CLICK_PAGE) {
        } else if (behavior == DateChangeBehavior.API) {
            return;
        }
        List<LocalDate> list = baseCalendar.getCurrPagerDateList();
        // A page with no dates sends no request.
        if (list == null || list.size() == 0) {
            return;
        }
        // LocalDate.toString gives ISO yyyy-MM-dd, so the range runs from the first to the last
        // date on the current page.
        String start = list.get(0).toString();
        String end = list.get(list.size() - 1).toString();
        appointer.appointmentList(start, end);
    }


    public void updateMonthTitle(int year, int month) {
        // The title is the year and month numbers followed by 年 and 月.
        getBaseActivity().setToolBarTitle(year + "年" + month + "月");
    }

    /**
     * The painter is cast to InnerPainter, which takes the date strings that should get a dot.
     */
    public void showPoint(List<String> dataList) {
        ((InnerPainter) miuiCalendar.getCalendarPainter()).setPointList(dataList);
    }


    public void respAppointList(List<AppointmentVo> appointmentVoList) {
        if (appointmentVoList == null ){
            return;
        }
        List<String> dataList = new ArrayList();
        for (AppointmentVo appointmentVo : appointmentVoList) {
            String appointmentFrom = appointmentVo.appointmentFrom;
            // The first 10 characters are taken as the yyyy-MM-dd date, so values that are null or
            // shorter than 10 characters are skipped.
            if (appointmentFrom == null||appointmentFrom.length()<10){
                continue;
            }
            String date = appointmentFrom.substring(0, 10);
            // Two appointments on the same day produce a single entry, and so one dot.
            if (dataList.contains(date)) {
                continue;
            }
            dataList.add(date);
        }
        showPoint(dataList);
    }


    public void respAppointInfo(List<AppointmentVo> appointmentVoList, LocalDate localDate) {

        if (appointmentVoList == null) {
            return;
        }
        rl_appoint_add.removeAllViews();
        // appHeight is the height of one half-hour slot, and margm shifts every card down by half
        // a slot.
        int appHeight = getResources().getDimensionPixelSize(R.dimen.view_appoint_height);
        int margm = appHeight / 2;
        for (AppointmentVo appointmentVo : appointmentVoList) {
            View order = View.inflate(getBaseActivity(), R.layout.item_appoint_card, null);
            TextView tv_project = Views.find(order, R.id.tv_project);
            TextView tv_name = Views.find(order, R.id.tv_name);
            TextView tv_type = Views.find(order, R.id.tv_type);
            TextView tv_remark = Views.find(order, R.id.tv_remark);
            LinearLayout ll_bg = Views.find(order, R.id.ll_bg);
            TextView tv_cancel = Views.find(order, R.id.tv_cancel);
            // The cancel button is hidden by default and shown only for status 1.
            tv_cancel.setVisibility(View.GONE);
            if (appointmentVo.status == 1) {
                ll_bg.setBackgroundResource(R.drawable.bg_layer_appoint_status1);
                tv_cancel.setVisibility(View.VISIBLE);
            } else if (appointmentVo.status == 2) {
                ll_bg.setBackgroundResource(R.drawable.bg_layer_appoint_status2);
            } else if (appointmentVo.status == 3) {
                ll_bg.setBackgroundResource(R.drawable.bg_layer_appoint_status3);
            } else {
                ll_bg.setBackgroundResource(R.drawable.bg_layer_appoint_status3);
            }

            tv_project.setText(getProjectName(appointmentVo.projectJson));
            tv_name.setText(appointmentVo.customerName);
            // Type 1 is shown as 新客 and every other type as 老客.
            tv_type.setText(appointmentVo.type == 1 ? "新客" : "老客");
            tv_remark.setText(appointmentVo.remark);
            // The appointment is kept in the view tags so that each click handler reads its own
            // appointment.
            order.setTag(appointmentVo);
            order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tag = view.getTag();
                    if (tag == null) {
                        return;
                    }
                    AppointmentVo appointmentVo = (AppointmentVo) tag;
                    AppPageDispatch.beginAppointDetailActivity(getBaseActivity(), appointmentVo.id);
                }
            });
            tv_cancel.setTag(appointmentVo);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tag = view.getTag();
                    if (tag == null) {
                        return;
                    }
                    AppointmentVo appointmentVo = (AppointmentVo) tag;
                    appointer.delApointment(appointmentVo.id);
                }
            });
            // With an appHeight of 100 px, a 10:30–11:30 booking gets startcount (10 + 0.5 − 9) ×
            // 2 = 3 and endcount (11.5 − 10.5) × 2 = 2, so it is 200 px tall with a top margin of
            // 300 + 50 = 350 px.
            int startcount = getHalfHourCount(appointmentVo.appointmentFrom);
            int endcount = getHalfHourCount(appointmentVo.appointmentFrom, appointmentVo.appointmentTo);

            RelativeLayout.LayoutParams wh = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, appHeight * (endcount));
            wh.setMargins(0, appHeight * startcount + margm, 0, 0);
            order.setLayoutParams(wh);
            rl_appoint_add.addView(order);
        }
    }

    /**
     * Joins the project names with commas and drops the trailing comma; empty or null JSON, or an
     * empty list, gives "".
     */
    public String getProjectName(String projectJson) {
        List<ProjectBean> projectList = getProjectList(projectJson);
        if (projectList == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (ProjectBean projectBean : projectList) {
            stringBuffer.append(projectBean.projectName);
            stringBuffer.append(",");
        }
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }

    /**
     * Any non-zero minute counts as half past, so 9:15 and 9:30 both give slot 1; times before
     * 9:00 give a negative slot.
     */
    public int getHalfHourCount(String from) {
        Date start = DateUtil.StrToDate2(from);
        int hour = getHour(start).intValue();
        int halfHour = getMinute(start).intValue() == 0 ? 0 : 1;
        float count = (hour + (halfHour * 0.5f) - 9.0f) * 2;
        return (int) count;
    }

    /**
     * Returns the length in half-hours, using the same rounding of minutes as the start time; a
     * 10:10 start and a 10:50 end both round to 10.5, so the result is 0.
     */
    public int getHalfHourCount(String from, String to) {
        Date start = DateUtil.StrToDate2(from);
        Date end = DateUtil.StrToDate2(to);
        float startf = getHour(start).intValue() + (getMinute(start).intValue() == 0 ? 0 : 0.5f);
        float endf = getHour(end).intValue() + (getMinute(end).intValue() == 0 ? 0 : 0.5f);
        float count = (endf - startf) * 2;
        return (int) count;
    }

    public List<ProjectBean> getProjectList(String jsonStr) {
        Type type = new TypeToken<List<ProjectBean>>() {
        }.getType();
        // A null or empty string returns null instead of being parsed.
        return TextUtils.isEmpty(jsonStr) ? null : (List<ProjectBean>) Gsons.get().fromJson(jsonStr, type);
    }


    public static Integer getHour(Date date) {
        // The hour is formatted as a 24-hour string and converted to a number through
        // DateUtil.isInteger.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        return DateUtil.isInteger(sdf.format(date));
    }

    public static Integer getMinute(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm");
        return DateUtil.isInteger(sdf.format(date));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAddAppointment event) {
        // A "success" event and a "cancle" event trigger the same full calendar refresh; other
        // types are ignored.
        if (event.getType().equals("success")) {
            appointer.refreshCalendarList();
        }else if (event.getType().equals("cancle")) {
            appointer.refreshCalendarList();
        }
    }


    /**
     * After a deletion the calendar data is fetched again, so that both the dots and the cards
     * reflect the removal.
     */
    public void respApointDel() {
         appointer.refreshCalendarList();
    }
}
