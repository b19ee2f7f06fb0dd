/*
 * Loads one consumer's details for ClientDetailFragment and deletes calendar entries, each through
 * a single Retrofit call. Both methods send the current account token with one id and report
 * results to the view through toasts or callbacks. Only the delete call shows progress itself.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.ClientDetailFragment;
import com.pridebex.beauty.manager.model.ConsumerInfoVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientDetailAppointer extends BaseAppointer<ClientDetailFragment> {

    public ClientDetailAppointer(ClientDetailFragment view) {
        super(view);
    }

    /**
     * Fetches the consumer by id. On success the result goes to respConsumerInfo, and on an HTTP
     * error the response message is shown. Transport failure hides the indicators, shows no data
     * and toasts the error text.
     */
    public void user_findConsumerInfo(int consumerId) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "consumerId", consumerId + "");
        Call<ApiResponseBody<ConsumerInfoVo>> call = ServiceUtil.createService(APIService.class).user_findConsumerInfo(params);
        call.enqueue(new Callback<ApiResponseBody<ConsumerInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ConsumerInfoVo>> call, Response<ApiResponseBody<ConsumerInfoVo>> response) {
                view.dismissProgress();
                view.inVisibleAll();
                if (response.isSuccessful()) {
                    ConsumerInfoVo vo = response.body().getResult();
                    // The result is passed even if null; the view must handle a missing consumer.
                    view.respConsumerInfo(vo);
                } else {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ConsumerInfoVo>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Shows progress, then deletes the calendar entry by id. The outcome is only toasted; nothing
     * here reloads the consumer or notifies the view otherwise.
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
                    // On success the toast text comes from the server's body message, not the HTTP
                    // status text.
                    view.showToast(response.body().getMessage());
                } else {
                    view.showToast(response.message());
                }
            }

            // Unlike the fetch failure, this does not switch to the no-data state, so the existing
            // details stay on screen.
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
