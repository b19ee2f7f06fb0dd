/*
 * Loads a consumer's record and saves its institution-specific fields for
 * ClientEditInstituFragment. user_findConsumerInfo fetches ConsumerInfoVo by consumer id and
 * passes it to respConsumerInfo. user_editConsumerInfo takes allergy, label, recommender, vipNo
 * and parkRequire from a ConsumerInstitutionInfoVoBean and sends them with baseId and
 * institutionId. It then calls respEditInfo on a 2xx reply. Both requests are enqueued
 * asynchronously, and their callbacks start by dismissing the progress view.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.ClientEditInstituFragment;
import com.pridebex.beauty.manager.model.ConsumerInfoVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientEditInstituAppointer extends BaseAppointer<ClientEditInstituFragment> {


    public ClientEditInstituAppointer(ClientEditInstituFragment view) {
        super(view);
    }

    /**
     * No progress view is shown before this request. The reply's result object is passed whole to
     * the fragment.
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
                        // A non-2xx status is reported as a toast with the HTTP status message,
                        // and respConsumerInfo is not called.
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
     * The progress view is shown before the request. The bean's recommend field is sent under the
     * key "recommender", and the other four keys match their bean field names. The ints are sent
     * as decimal strings, for example institutionId 3 becomes "3".
     */
    public void user_editConsumerInfo(int baseId, int institutionId, ConsumerInfoVo.ConsumerInstitutionInfoVoBean institutionInfoVoBean) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "baseId", baseId + "",
                "institutionId", institutionId + "",
                "allergy", institutionInfoVoBean.allergy,
                "label", institutionInfoVoBean.label,
                "recommender", institutionInfoVoBean.recommend,
                "vipNo", institutionInfoVoBean.vipNo,
                "parkRequire", institutionInfoVoBean.parkRequire
        );
        ServiceUtil.createService(APIService.class).user_editConsumerInfo(params)
                .enqueue(new Callback<ApiResponseBody>() {

                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // The HTTP status alone decides success, and respEditInfo receives nothing
                        // from the body.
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
