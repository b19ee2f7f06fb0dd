/*
 * Requests one calendar entry's info for ClientDsub1Fragment and deletes calendar entries by id.
 * Both calls send the current account token and report problems as toasts. Only the delete call
 * shows a progress indicator itself.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.ClientDsub1Fragment;
import com.pridebex.beauty.manager.model.CalendarInfoVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientDsub1Appointer extends BaseAppointer<ClientDsub1Fragment> {

    public ClientDsub1Appointer(ClientDsub1Fragment view) {
        super(view);
    }

    /**
     * Fetches calendar info by id. An HTTP error toasts the response message. A transport failure
     * hides the indicators, shows the no-data state and toasts the error text.
     */
    public void appB_findCalendarInfo(int calendarId) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "calendarId", calendarId + "");
        Call<ApiResponseBody<CalendarInfoVo>> call = ServiceUtil.createService(APIService.class).appB_findCalendarInfo(params);
        call.enqueue(new Callback<ApiResponseBody<CalendarInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CalendarInfoVo>> call, Response<ApiResponseBody<CalendarInfoVo>> response) {
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                }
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
     * Shows progress, then deletes the calendar entry by id. On success the toast shows the
     * server's body message; an HTTP error toasts the status message. A transport failure toasts
     * the error without the no-data state.
     */
    public void appb_deleteUserCalendar(int calendarId) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "calendarId", calendarId + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).appb_deleteUserCalendar(params);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                view.inVisibleAll();
                if (response.isSuccessful()) {
                    view.showToast(response.body().getMessage());
                } else {
                    view.showToast(response.message());
                }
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
