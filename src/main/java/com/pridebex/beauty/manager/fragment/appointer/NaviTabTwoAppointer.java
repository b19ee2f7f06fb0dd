/*
 * Loads schedule entries for NaviTabTwoFragment and adds new ones. Two overloads of
 * appB_findCalendarList call the same endpoint. One fetches a date range and delivers it through
 * respCalendarList. The other fetches a single day and delivers it through respCalendarInfo. Each
 * call first stores its arguments in fields, and refreshCalendarList replays them to reload both.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.pridebex.beauty.manager.fragment.NaviTabTwoFragment;
import com.pridebex.beauty.manager.model.CalendarVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviTabTwoAppointer extends BaseAppointer<NaviTabTwoFragment> {
    /**
     * The last range and day requested; they are set on every call, including calls with null, and
     * only refreshCalendarList reads them.
     */
    private String mStartDate;
    private String mEndDate;
    private LocalDate mLocalDate;

    public NaviTabTwoAppointer(NaviTabTwoFragment fragment) {
        super(fragment);
    }

    /**
     * Replays both queries with the stored arguments. A query whose argument is still null, for
     * instance before any range was requested, returns early without a request.
     */
    public void refreshCalendarList(){
        appB_findCalendarList(mStartDate, mEndDate);
        appB_findCalendarList(mLocalDate);
    }

    // 获取计划列表
    public void appB_findCalendarList(String startDate, String endDate) {
        // The arguments are stored before the null check, so passing null clears the range that
        // refreshCalendarList would repeat.
        mStartDate = startDate;
        mEndDate = endDate;
        if (startDate == null || endDate == null) {
            return;
        }
        // Dates are widened to whole days: start S and end E go out as "S 00:00:00" and "E
        // 23:59:59", so both end days are included.
        Map<String, String> stringMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "startDate", startDate + " 00:00:00",
                "endDate", endDate + " 23:59:59");
        ServiceUtil.createService(APIService.class).appB_findCalendarList(stringMap).enqueue(
                new Callback<ApiResponseBody<List<CalendarVo>>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<List<CalendarVo>>> call,
                                           Response<ApiResponseBody<List<CalendarVo>>> response) {
                        view.dismissProgress();
                        // Only dismissProgress runs here, not the loading-view calls the other
                        // appointers make; a non-2xx reply shows a toast and skips
                        // respCalendarList.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        List<CalendarVo> calendarVoList = response.body().getResult();
                        view.respCalendarList(calendarVoList);
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<List<CalendarVo>>> call, Throwable t) {
                        view.dismissProgress();
                        view.showToast(t.getMessage());
                    }
                });
    }

    // 获取计划列表
    public void appB_findCalendarList(final LocalDate localDate) {
        mLocalDate = localDate;
        if (localDate == null) {
            return;
        }
        // LocalDate.toString gives ISO yyyy-MM-dd, and the same day is used as both bounds,
        // covering 00:00:00 through 23:59:59 of that date.
        String date = localDate.toString();
        Map<String, String> stringMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "startDate", date + " 00:00:00",
                "endDate", date + " 23:59:59");
        ServiceUtil.createService(APIService.class).appB_findCalendarList(stringMap).enqueue(
                new Callback<ApiResponseBody<List<CalendarVo>>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<List<CalendarVo>>> call,
                                           Response<ApiResponseBody<List<CalendarVo>>> response) {
                        view.dismissProgress();
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        List<CalendarVo> calendarVoList = response.body().getResult();
                        // localDate is final so the callback can tell the fragment which day these
                        // entries belong to, even if another day was requested in the meantime.
                        view.respCalendarInfo(calendarVoList, localDate);
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<List<CalendarVo>>> call, Throwable t) {
                        view.dismissProgress();
                        view.showToast(t.getMessage());
                    }
                });
    }

    // 添加日历
    public void appB_addUserCalendar(String scheduleTime, String content) {
        // A blank time falls back to DateUtil.getCurrentDate2(), while blank content returns
        // before any progress is shown or any request is made.
        if (TextUtils.isEmpty(scheduleTime)) {
            scheduleTime = DateUtil.getCurrentDate2();
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        view.showProgress();
        Map<String, String> stringMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "scheduleTime", scheduleTime,
                "content", content);
        ServiceUtil.createService(APIService.class).appB_addUserCalendar(stringMap).enqueue(
                new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call,
                                           Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        // On a 2xx reply the server's message is shown, and respAddUserCalendar
                        // tells the fragment the entry was saved.
                        view.showToast(response.body().getMessage());
                        view.respAddUserCalendar();
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        view.dismissProgress();
                        // A failure shows the exception message and skips respAddUserCalendar.
                        view.showToast(t.getMessage());
                    }
                });
    }


}
