/*
 * Queries appointments for AppointCenterFragment over a date range and for a single day, and
 * deletes appointments. The fields remember the last range and day requested, so
 * refreshCalendarList can repeat both queries. Range results go to respAppointList. Day results go
 * to respAppointInfo together with the day. Every request carries the stored token, runs
 * asynchronously and closes the progress indicator when its callback arrives.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.AppointCenterFragment;
import com.pridebex.beauty.manager.model.AppointmentVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointCenterAppointer extends BaseAppointer<AppointCenterFragment> {

    /**
     * Last day passed to appointmentList(LocalDate). It is stored even when null, and is null
     * until that method is first called.
     */
    private LocalDate mLocalDate;
    /**
     * Last range bounds as date strings. They are stored before the null check, so a null argument
     * also clears what refreshCalendarList will repeat.
     */
    private String mStartDate;
    private String mEndDate;

    public AppointCenterAppointer(AppointCenterFragment view) {
        super(view);
    }

    /**
     * Reissues both queries with the remembered values. Either query returns without a request if
     * its values are null, e.g. before its first call.
     */
    public void refreshCalendarList() {
        appointmentList(mStartDate, mEndDate);
        appointmentList(mLocalDate);
    }

    public void appointmentList(String startDate, String endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
        // A range needs both ends. If either is missing, no request is made and no progress is
        // shown.
        if (startDate == null || endDate == null) {
            return;
        }

        // Each bound is widened to a full day: startDate at 00:00:00 and endDate at 23:59:59. A
        // range from one date to that same date therefore covers the whole day.
        Map<String, String> paramsOf = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "starTime", startDate + " 00:00:00",
                "endTime", endDate + " 23:59:59"
        );

        ServiceUtil.createService(APIService.class).appointmentList(paramsOf).enqueue(new Callback<ApiResponseBody<List<AppointmentVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<AppointmentVo>>> call, Response<ApiResponseBody<List<AppointmentVo>>> response) {
                view.dismissProgress();
                // The range callback hides all state views; the day callback below only closes
                // progress.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respAppointList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<AppointmentVo>>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * localDate is final so the callback can hand the same day back with its results.
     */
    public void appointmentList(final LocalDate localDate) {
        mLocalDate = localDate;
        if (localDate == null) {
            return;
        }
        view.showProgress();
        // LocalDate.toString gives the ISO yyyy-MM-dd form. The same day string then bounds both
        // ends of the query.
        String startDate = localDate.toString();

        Map<String, String> paramsOf = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "starTime", startDate + " 00:00:00",
                "endTime", startDate + " 23:59:59"
        );

        ServiceUtil.createService(APIService.class).appointmentList(paramsOf).enqueue(new Callback<ApiResponseBody<List<AppointmentVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<AppointmentVo>>> call, Response<ApiResponseBody<List<AppointmentVo>>> response) {
                view.dismissProgress();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                List<AppointmentVo> result = response.body().getResult();
                // The day travels back with the list, so the fragment can match results to the
                // date it asked for even when several day requests are in flight.
                view.respAppointInfo(result, localDate);

            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<AppointmentVo>>> call, Throwable t) {
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });

    }

    /**
     * Sends the appointment id with condition "2". On success the server's message is toasted and
     * respApointDel is called. A non-2xx status only closes progress, with no message.
     */
    public void delApointment(int appointmentId) {
        view.showProgress();
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "appointmentId", "" + appointmentId,
                "condition", "2");
        ServiceUtil.createService(APIService.class).delAppointment(paramsOf).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    return;
                }
                view.showToast(response.body().getMessage());
                view.respApointDel();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });

    }
}
