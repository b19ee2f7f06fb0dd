/*
 * Fetches one voice message's detail by id for RecordDetailFragment and passes the result to
 * respVoiceMessage. The request starts by showing the view's loading state. Both callbacks clear
 * progress, loading and all other indicators before showing a toast or delivering data.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.RecordDetailFragment;
import com.pridebex.beauty.manager.model.VoiceMessageMapVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordDetailAppointer extends BaseAppointer<RecordDetailFragment> {

    public RecordDetailAppointer(RecordDetailFragment view) {
        super(view);
    }

    /**
     * The int id is sent as a decimal string, so 42 becomes "42". This path shows loading, not
     * progress, yet the callbacks still call dismissProgress.
     */
    public void appB_findVoiceMessageMap(int voiceMessageId) {
        view.visibleLoading();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "voiceMessageId", "" + voiceMessageId);
        ServiceUtil.createService(APIService.class).appB_findVoiceMessageMap(map)
                .enqueue(new Callback<ApiResponseBody<VoiceMessageMapVo>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<VoiceMessageMapVo>> call, Response<ApiResponseBody<VoiceMessageMapVo>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.inVisibleAll();
                        // Only the HTTP status is checked. A non-2xx reply shows a toast and skips
                        // respVoiceMessage, while a 2xx result is passed through unchanged, even
                        // if it is null.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        VoiceMessageMapVo vo = response.body().getResult();
                        view.respVoiceMessage(vo);
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<VoiceMessageMapVo>> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.inVisibleAll();
                        view.showToast(t.getMessage());
                    }
                });
    }

}
