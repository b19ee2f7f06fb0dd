/*
 * Fetches one page of return-visit log entries for a visit and hands the list to
 * ReturnVisitLogFragment through respListData. The request carries the token, visit id, page and
 * page size as strings. Failures of either kind end as toasts.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.ReturnVisitLogFragment;
import com.pridebex.beauty.manager.model.ReturnVisitLogVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReturnVisitLogAppointer extends BaseAppointer<ReturnVisitLogFragment> {

    public ReturnVisitLogAppointer(ReturnVisitLogFragment view) {
        super(view);
    }

    /**
     * No progress is shown first, and neither callback calls inVisibleAll. The callbacks only
     * clear progress and loading.
     */
    public void user_findReturnVisitLog(int visitId, int page, int pageSize) {
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "visitId", "" + visitId,
                "page", page + "",
                "pageSize", pageSize + "");
        ServiceUtil.createService(APIService.class).user_findReturnVisitLog(map)
                .enqueue(new Callback<ApiResponseBody<List<ReturnVisitLogVo>>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<List<ReturnVisitLogVo>>> call, Response<ApiResponseBody<List<ReturnVisitLogVo>>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // On a non-2xx reply or a transport failure, respListData is not called,
                        // so the view receives no list callback for that page.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        // The result list is passed through as returned, without wrapping or
                        // copying here.
                        view.respListData(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<List<ReturnVisitLogVo>>> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.showToast(t.getMessage());
                    }
                });
    }
}
