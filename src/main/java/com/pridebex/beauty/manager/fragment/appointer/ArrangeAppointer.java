/*
 * Deletes a user calendar entry for the arrange fragment by posting the account token and calendar
 * id through an asynchronous Retrofit call. The progress indicator shown before enqueueing is
 * dismissed in both callbacks. Every outcome ends with a toast: the server's message on success,
 * the HTTP message on a non-2xx status, or the throwable's message on network failure.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.ArrangeFragment;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArrangeAppointer extends BaseAppointer<ArrangeFragment>  {

    public ArrangeAppointer(ArrangeFragment view) {
        super(view);
    }




    public void appb_deleteUserCalendar (int calendarId){
        view.showProgress();
        Map<String,String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"calendarId",calendarId+"");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).appb_deleteUserCalendar(params);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // Both callbacks dismiss progress and hide all content before branching, so the
                // view resets whatever the outcome.
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast(response.body().getMessage());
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
