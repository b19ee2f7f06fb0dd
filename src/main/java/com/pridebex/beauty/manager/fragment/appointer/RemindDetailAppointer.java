/*
 * Loads and deletes one calendar reminder by id for RemindDetailFragment. appB_findCalendarInfo
 * passes the fetched result to respCalendarInfo, and on a transport failure it switches the view
 * to its no-data state. appb_deleteUserCalendar shows the server's message and then calls
 * respDeleteUserCalendar. Both send the token with the id as a decimal string, so 7 is sent as
 * "7".
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.RemindDetailFragment;
import com.pridebex.beauty.manager.model.CalendarInfoVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemindDetailAppointer extends BaseAppointer<RemindDetailFragment> {
    public RemindDetailAppointer(RemindDetailFragment view) {
        super(view);
    }

    /**
     * No progress is shown before this request, yet both callbacks call dismissProgress and clear
     * all indicators.
     */
    public void appB_findCalendarInfo(int calendarId) {
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "calendarId", "" + calendarId);
        ServiceUtil.createService(APIService.class).appB_findCalendarInfo(map)
                .enqueue(new Callback<ApiResponseBody<CalendarInfoVo>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<CalendarInfoVo>> call, Response<ApiResponseBody<CalendarInfoVo>> response) {
                        view.dismissProgress();
                        view.inVisibleAll();
                        // A non-2xx reply shows a toast without calling visibleNoData, so only a
                        // transport failure shows the empty state.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        CalendarInfoVo vo = response.body().getResult();
                        view.respCalendarInfo(vo);
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<CalendarInfoVo>> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.inVisibleAll();
                        view.visibleNoData();
                        view.showToast(t.getMessage());
                    }
                });
    }

    /**
     * Shows progress first. The same token and calendarId pair used by the lookup goes to the
     * delete endpoint.
     */
    public void appb_deleteUserCalendar(int calendarId) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "calendarId", "" + calendarId);
        ServiceUtil.createService(APIService.class).appb_deleteUserCalendar(map)
                .enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        view.inVisibleAll();
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        // The success toast uses the message inside the reply body rather than the
                        // HTTP status text. It appears before respDeleteUserCalendar runs.
                        view.showToast(response.body().getMessage());
                        view.respDeleteUserCalendar();
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.inVisibleAll();
                        view.showToast(t.getMessage());
                    }
                });
    }

}
