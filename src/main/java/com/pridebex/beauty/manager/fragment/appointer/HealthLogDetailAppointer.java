/*
 * Presenter that fetches one voice detail record for a given doctor and shows it on the health log
 * detail screen. It shows the loading view and queues a Retrofit request carrying the token and
 * both ids. Each callback clears progress, loading and the other states, then delivers the detail,
 * the HTTP reason, or the no-data state.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.HealthLogDetailFragment;
import com.pridebex.beauty.manager.model.UserVoiceDetailMapVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthLogDetailAppointer extends BaseAppointer<HealthLogDetailFragment> {
    public HealthLogDetailAppointer(HealthLogDetailFragment fragment) {
        super(fragment);
    }

    public void appB_findUserVoiceDetailMap(int doctorId, int voiceDetailId) {
        // This uses the loading view rather than the progress dialog, while the callbacks clear
        // both.
        view.visibleLoading();
        // Both ids are sent as decimal strings, so voiceDetailId 7 and doctorId 3 become "7" and
        // "3".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "voiceDetailId", voiceDetailId + "",
                "doctorId", doctorId + "");
        Call<ApiResponseBody<UserVoiceDetailMapVo>> userVoiceDetailMap = ServiceUtil.createService(APIService.class).appB_findUserVoiceDetailMap(params);
        userVoiceDetailMap.enqueue(new Callback<ApiResponseBody<UserVoiceDetailMapVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserVoiceDetailMapVo>> call, Response<ApiResponseBody<UserVoiceDetailMapVo>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                // A non-2xx status shows the HTTP reason, and respDetail is not called.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respDetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserVoiceDetailMapVo>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                // On failure the no-data state appears together with the exception message,
                // whereas the non-2xx path only shows a toast.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }
}
