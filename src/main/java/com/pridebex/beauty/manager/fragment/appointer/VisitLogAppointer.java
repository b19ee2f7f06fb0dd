/*
 * Fetches one page of log entries for a single return-visit record. getVisitLog sends the token,
 * the record id and the page number and size, then clears the progress and loading views in both
 * callbacks. A 2xx reply passes the body's RespVisitLog result to respListData; any other status,
 * or a failed request, shows a toast.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.VisitLogFragment;
import com.pridebex.beauty.manager.model.RespVisitLog;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitLogAppointer extends BaseAppointer<VisitLogFragment> {
    public VisitLogAppointer(VisitLogFragment view) {
        super(view);
    }

    /**
     * 获取回访记录日志列表
     */
    public void getVisitLog(int id, int page, int pageSize) {
        // id, page and pageSize are sent as decimal text, so id 15 becomes "15".
        Map<String, String> params = Datas.paramsOf(
                //用户登录令牌
                "token", AccountUtil.getInstance().getToken(),
                //记录id
                "id", "" + id,
                //页码
                "page", "" + page,
                //页面显示数据条数
                "pageSize", "" + pageSize
        );
        Call<ApiResponseBody<RespVisitLog>> call = ServiceUtil.createService(APIService.class).getVisitLog(params);
        call.enqueue(new Callback<ApiResponseBody<RespVisitLog>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespVisitLog>> call, Response<ApiResponseBody<RespVisitLog>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                } else {
                    // The whole RespVisitLog result is passed on as one object, not as a bare
                    // list.
                    view.respListData(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespVisitLog>> call, Throwable t) {
                // A failed request hides the indicators and toasts the throwable's message without
                // touching the list.
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToast(t.getMessage());
            }
        });
    }
}
