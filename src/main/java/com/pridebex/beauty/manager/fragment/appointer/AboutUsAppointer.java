/*
 * Fetches the about-us information for the signed-in account and hands it to AboutUsFragment.
 * getAboutInfo shows progress and sends the stored token with type "3". The asynchronous callback
 * dismisses progress, then either shows an error toast or passes the decoded result to
 * respAboutInfo.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.AboutUsFragment;
import com.pridebex.beauty.manager.model.AboutInfoVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AboutUsAppointer extends BaseAppointer<AboutUsFragment> {
    public AboutUsAppointer(AboutUsFragment view) {
        super(view);
    }

    public void getAboutInfo() {
        view.showProgress();
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "type", "3");
        ServiceUtil.createService(APIService.class).getAboutInfo(paramsOf).enqueue(new Callback<ApiResponseBody<AboutInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<AboutInfoVo>> call, Response<ApiResponseBody<AboutInfoVo>> response) {
                view.dismissProgress();
                // Hides the fragment's state views on every response, successful or not, before
                // the status is checked.
                view.inVisibleAll();

                // A non-2xx status shows the HTTP status message and skips delivery.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respAboutInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<AboutInfoVo>> call, Throwable t) {
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });


    }

}
