/*
 * Loads one page of consult records for a consumer for ClientDsub3Fragment and passes the
 * resulting list to respListData. An HTTP error toasts the response message, while a transport
 * failure quietly shows the no-data state.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.ClientDsub3Fragment;
import com.pridebex.beauty.manager.model.ConsultVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientDsub3Appointer extends BaseAppointer<ClientDsub3Fragment> {

    public ClientDsub3Appointer(ClientDsub3Fragment view) {
        super(view);
    }


    /**
     * Sends token, consumerId, page and pageSize as strings; both callbacks dismiss the progress
     * and loading indicators first.
     */
    public void user_findConsultRecordList(int consumerId, int page, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "consumerId", consumerId + "", "page", page + "", "pageSize", pageSize + "");
        Call<ApiResponseBody<List<ConsultVo>>> call = ServiceUtil.createService(APIService.class).user_findConsultRecordList(params);
        call.enqueue(new Callback<ApiResponseBody<List<ConsultVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<ConsultVo>>> call, Response<ApiResponseBody<List<ConsultVo>>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (response.isSuccessful()) {
                    view.respListData(response.body().getResult());
                } else {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<ConsultVo>>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.visibleNoData();
            }
        });
    }
}
