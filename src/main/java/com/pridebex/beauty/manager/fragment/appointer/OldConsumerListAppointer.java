/*
 * Loads the consumer list for a search condition and hands it to OldConsumerListFragment as
 * AtUserVO rows. The single method builds a parameter map of the token and the condition, then
 * enqueues the request through the shared Retrofit service. It reports back through the view
 * passed to the constructor. Every reply path first clears the progress, loading and other
 * indicators, then either shows a toast or delivers data.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.OldConsumerListFragment;
import com.pridebex.beauty.manager.model.AtUserVO;
import com.pridebex.beauty.manager.model.ConsumerVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OldConsumerListAppointer extends BaseAppointer<OldConsumerListFragment> {

    public OldConsumerListAppointer(OldConsumerListFragment view) {
        super(view);
    }

    /**
     * condition is sent unchanged beside the current account token. Each call starts its own
     * request, and overlapping calls are not merged.
     */
    public void oldConsumerList(String condition) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "condition", condition);
        ServiceUtil.createService(APIService.class).oldConsumerList(map)
                .enqueue(new Callback<ApiResponseBody<List<ConsumerVo>>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<List<ConsumerVo>>> call, Response<ApiResponseBody<List<ConsumerVo>>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.inVisibleAll();
                        // Only the HTTP status is checked here, not any status inside the body. A
                        // non-2xx reply shows its status message, and respListData is not called.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        List<ConsumerVo> listResult = response.body().getResult();
                        // Each ConsumerVo is wrapped in a new AtUserVO in the same order, so three
                        // consumers give three rows. An empty result still reaches respListData as
                        // an empty list.
                        List<AtUserVO> listData = new ArrayList<>();
                        for (ConsumerVo vo : listResult) {
                            AtUserVO atUserVO = new AtUserVO();
                            atUserVO.setConsumerVo(vo);
                            listData.add(atUserVO);
                        }
                        view.respListData(listData);
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<List<ConsumerVo>>> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.inVisibleAll();
                        view.showToast(t.getMessage());
                    }
                });
    }

}
