/*
 * Sends two calendar-entry requests for ClientResultFragment. appB_findCalendarInfo requests an
 * entry's details by calendar id. appb_deleteUserCalendar deletes an entry and shows the server's
 * message as a toast. Both build token-bearing string parameters and enqueue an asynchronous
 * Retrofit call, and each callback dismisses progress and hides the content views first.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.ClientResultFragment;
import com.pridebex.beauty.manager.model.CalendarInfoVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientResultAppointer extends BaseAppointer<ClientResultFragment> {


    public ClientResultAppointer(ClientResultFragment view) {
        super(view);
    }

    /**
     * No progress view is shown for this lookup. The calendar id is sent as a string, for example
     * 9 becomes "9".
     */
    public void appB_findCalendarInfo(int calendarId) {
        final Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "calendarId", calendarId + ""
        );
        ServiceUtil.createService(APIService.class).appB_findCalendarInfo(param)
                .enqueue(new Callback<ApiResponseBody<CalendarInfoVo>>() {

                    @Override
                    public void onResponse(Call<ApiResponseBody<CalendarInfoVo>> call, Response<ApiResponseBody<CalendarInfoVo>> response) {
                        view.dismissProgress();
                        view.inVisibleAll();
                        // A non-2xx status shows the HTTP status message as a toast.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<CalendarInfoVo>> call, Throwable t) {
                        // A failure hides loading and content, shows the no-data view, and shows
                        // the exception text as a toast.
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.inVisibleAll();
                        view.visibleNoData();
                        view.showToast(t.getMessage());
                    }
                });
    }

    /**
     * Unlike the lookup, the delete shows the progress view first, so both of its callbacks
     * dismiss it.
     */
    public void appb_deleteUserCalendar(int calendarId) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "calendarId", calendarId + ""
        );
        ServiceUtil.createService(APIService.class).appb_deleteUserCalendar(params)
                .enqueue(new Callback<ApiResponseBody>() {

                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        view.inVisibleAll();

                        // A non-2xx status shows the HTTP status message. Otherwise the message
                        // field from the parsed body is shown as the result of the delete.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }

                        view.showToast(response.body().getMessage());
                    }


                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        // On failure loading and content are hidden and the exception message
                        // appears as a toast, without a no-data view.
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.inVisibleAll();
                        view.showToast(t.getMessage());
                    }
                });
    }
}
