/*
 * Loads a consumer's record and saves its channel and remark for ClientEditFragment.
 * user_findConsumerInfo requests ConsumerInfoVo by consumer id and delivers it through
 * respConsumerInfo. user_editConsumerInfo sends the two edited strings with baseId and
 * institutionId and calls respEditInfo on success. Both requests are queued asynchronously. Each
 * callback first dismisses the progress view, so showing it before a request stays balanced.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.ClientEditFragment;
import com.pridebex.beauty.manager.model.ConsumerInfoVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientEditAppointer extends BaseAppointer<ClientEditFragment> {


    public ClientEditAppointer(ClientEditFragment view) {
        super(view);
    }

    /**
     * No progress view is shown here. On success the whole result object is handed to the
     * fragment.
     */
    public void user_findConsumerInfo(int consumerId) {
        final Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "consumerId", consumerId + ""
        );
        ServiceUtil.createService(APIService.class).user_findConsumerInfo(param)
                .enqueue(new Callback<ApiResponseBody<ConsumerInfoVo>>() {

                    @Override
                    public void onResponse(Call<ApiResponseBody<ConsumerInfoVo>> call, Response<ApiResponseBody<ConsumerInfoVo>> response) {
                        view.dismissProgress();
                        view.inVisibleAll();
                        // A non-2xx status shows the HTTP status message as a toast and skips
                        // respConsumerInfo.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }

                        view.respConsumerInfo(response.body().getResult());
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
     * The progress view appears before the request. channel and remark are placed into the
     * parameters exactly as passed, and only baseId and institutionId are converted from int, for
     * example 7 becomes "7".
     */
    public void user_editConsumerInfo(int baseId, int institutionId, String remark, String channel) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "baseId", baseId + "",
                "institutionId", institutionId + "",
                "channel", channel,
                "remark", remark
        );
        ServiceUtil.createService(APIService.class).user_editConsumerInfo(params)
                .enqueue(new Callback<ApiResponseBody>() {

                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // Success is judged by the HTTP status alone, and respEditInfo takes no
                        // data from the body.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }

                        view.respEditInfo();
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
