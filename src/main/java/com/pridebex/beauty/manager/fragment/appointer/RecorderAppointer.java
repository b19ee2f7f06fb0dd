/*
 * Submits a recorded voice entry and checks a customer's name and phone for RecorderFragment.
 * appB_addVoiceRecord posts a JSON string and reports through respVoiceRecord, or through
 * respVoiceRecordFail on a transport failure. appB_checkUserRecourdInfo posts the name and phone
 * and reports success only through the listener passed in. Each call shows progress first and
 * clears progress and loading in every callback.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.RecorderFragment;
import com.pridebex.beauty.manager.impl.OnRespHttpListener;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecorderAppointer extends BaseAppointer<RecorderFragment> {

    public RecorderAppointer(RecorderFragment view) {
        super(view);
    }

    /**
     * json is sent as a single form field, jsonString, so the caller serializes the record before
     * calling.
     */
    public void appB_addVoiceRecord(String json) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "jsonString", json);
        ServiceUtil.createService(APIService.class).appB_addVoiceRecord(map)
                .enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // A non-2xx reply only shows a toast. Neither respVoiceRecord nor
                        // respVoiceRecordFail runs, so the view gets no completion callback on
                        // this path.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        view.respVoiceRecord();
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.showToast(t.getMessage());
                        // The fail callback comes after the toast, and only for failures where no
                        // HTTP reply arrived.
                        view.respVoiceRecordFail();
                    }
                });
    }

    /**
     * The listener may be null. It is invoked only on a 2xx reply and is never told about
     * failures, which appear as toasts instead.
     */
    public void appB_checkUserRecourdInfo(String name, String phone, OnRespHttpListener onRespHttpListener) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "name", name, "phone", phone);
        ServiceUtil.createService(APIService.class).appB_checkUserRecourdInfo(map)
                .enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        if (onRespHttpListener != null) onRespHttpListener.onSuccess();
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // Transport failures use showToastCustomWrong, unlike the plain toast used
                        // for non-2xx replies above.
                        view.showToastCustomWrong(t.getMessage());
                    }
                });
    }

}
