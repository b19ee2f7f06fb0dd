/*
 * Loads a consumer's record and saves its personal details for ClientEditBaseFragment.
 * user_findConsumerInfo requests ConsumerInfoVo for a consumer id and passes the result to
 * respConsumerInfo. user_editConsumerInfo copies fourteen strings from a ConsumerBaseInfoVoBean
 * into the request parameters, together with token, baseId and institutionId. It then calls
 * respEditInfo once the server answers with a 2xx status. Both calls are asynchronous Retrofit
 * requests, and each callback clears the progress view before acting.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.ClientEditBaseFragment;
import com.pridebex.beauty.manager.model.ConsumerInfoVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientEditBaseAppointer extends BaseAppointer<ClientEditBaseFragment> {


    public ClientEditBaseAppointer(ClientEditBaseFragment view) {
        super(view);
    }

    /**
     * This fetch shows no progress view of its own. The consumer id is sent as a string, for
     * example 15 becomes "15".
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
                        // With a non-2xx status the HTTP status message is shown as a toast and
                        // the fragment gets no data.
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
     * The progress view is shown before sending. Each parameter key matches the bean field it
     * comes from, such as idCode, wx, birth and hobby, so adding a field means adding both the key
     * and the bean value here. The values are passed through as stored in the bean.
     */
    public void user_editConsumerInfo(int baseId, int institutionId, ConsumerInfoVo.ConsumerBaseInfoVoBean baseInfoVoBean) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "baseId", baseId + "",
                "institutionId", institutionId + "",
                "idCode", baseInfoVoBean.idCode,
                "wx", baseInfoVoBean.wx,
                "qq", baseInfoVoBean.qq,
                "xingzuo", baseInfoVoBean.xingzuo,
                "address", baseInfoVoBean.address,
                "nation", baseInfoVoBean.nation,
                "job", baseInfoVoBean.job,
                "salary", baseInfoVoBean.salary,
                "marry", baseInfoVoBean.marry,
                "birth", baseInfoVoBean.birth,
                "hobby", baseInfoVoBean.hobby
        );
        ServiceUtil.createService(APIService.class).user_editConsumerInfo(params)
                .enqueue(new Callback<ApiResponseBody>() {

                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // Only a 2xx status leads to respEditInfo, and the body's content is not
                        // read.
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
