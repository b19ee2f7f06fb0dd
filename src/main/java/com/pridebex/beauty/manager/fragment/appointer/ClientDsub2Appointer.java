/*
 * Loads one page of appointment records for a consumer for ClientDsub2Fragment and passes the
 * result to respListData. The result is a single AppointmentRecordListVo, not a list. An HTTP
 * error toasts the response message.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.ClientDsub2Fragment;
import com.pridebex.beauty.manager.model.AppointmentRecordListVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientDsub2Appointer extends BaseAppointer<ClientDsub2Fragment> {

    public ClientDsub2Appointer(ClientDsub2Fragment view) {
        super(view);
    }


    /**
     * Sends token, consumerId, page and pageSize as strings; both callbacks dismiss the progress
     * and loading indicators first.
     */
    public void user_findAppointmentRecordList(int consumerId, int page, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "consumerId", consumerId + "", "page", page + "", "pageSize", pageSize + "");
        Call<ApiResponseBody<AppointmentRecordListVo>> call = ServiceUtil.createService(APIService.class).user_findAppointmentRecordList(params);
        call.enqueue(new Callback<ApiResponseBody<AppointmentRecordListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<AppointmentRecordListVo>> call, Response<ApiResponseBody<AppointmentRecordListVo>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (response.isSuccessful()) {
                    view.respListData(response.body().getResult());
                } else {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<AppointmentRecordListVo>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.visibleNoData();
            }
        });
    }
}
