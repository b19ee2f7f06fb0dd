/*
 * Loads the detail of one return-visit record for the report screen. getReturnVisit shows the
 * loading view, sends the token with the id as logId, and on an HTTP 2xx reply passes the parsed
 * ReturnVisitVo to respDetail. Other statuses toast the status text, and a failed request shows
 * the no-data view and a toast.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.VisitReportFragment;
import com.pridebex.beauty.manager.model.ReturnVisitVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitReportAppointer extends BaseAppointer<VisitReportFragment> {
    public VisitReportAppointer(VisitReportFragment view) {
        super(view);
    }

    /**
     * The id is sent under the key logId as text, so 8 becomes "8".
     */
    public void getReturnVisit(int id) {
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                //用户登录令牌
                "token", AccountUtil.getInstance().getToken(),
                //记录id
                "logId", "" + id
        );
        Call<ApiResponseBody<ReturnVisitVo>> call = ServiceUtil.createService(APIService.class).getReturnVisit(params);
        call.enqueue(new Callback<ApiResponseBody<ReturnVisitVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ReturnVisitVo>> call, Response<ApiResponseBody<ReturnVisitVo>> response) {
                // Progress, loading and content views are all hidden before the result or error is
                // shown.
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                } else {
                    view.respDetail(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ReturnVisitVo>> call, Throwable t) {
                // Unlike a non-2xx reply, a failed request also switches the screen to its no-data
                // view.
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }
}
