/*
 * Sends a Base64-encoded voice recording for NaviTabOneFragment to the server. The progress
 * indicator is shown before the call and cleared in both callbacks. Nothing is passed back on
 * success, and errors are reported only as toasts.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.NaviTabOneFragment;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviTabOneAppointer extends BaseAppointer<NaviTabOneFragment> {

    public NaviTabOneAppointer(NaviTabOneFragment fragment) {
        super(fragment);
    }

    public void appB_addVoiceRecord(String encodeBase64) {
        view.showProgress();
        Map<String, String> stringMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "jsonString", encodeBase64);
        ServiceUtil.createService(APIService.class).appB_addVoiceRecord(stringMap).enqueue(
                new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call,
                                           Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // A 2xx reply is treated as done, with no message and no callback; only
                        // other status codes produce a toast.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // A transport failure shows the exception message.
                        view.showToast(t.getMessage());
                    }
                });
    }


}
