/*
 * Loads one page of return-visit records for the visit list screen. returnVisitList sends the
 * token, the visit type as isVisit and the page number and size, then hides the progress and
 * loading views in either callback. On HTTP success the result list goes to respListData; any
 * other status or a failed request shows a toast with the reason.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.VisitListFragment;
import com.pridebex.beauty.manager.model.ReturnVisitVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitListAppointer extends BaseAppointer<VisitListFragment> {
    public VisitListAppointer(VisitListFragment view) {
        super(view);
    }

    /**
     * 获取回访记录列表
     *
     * @param type     回访记录类型
     * @param pageNum  页码
     * @param pageSize 页面显示数据条数
     */
    public void returnVisitList(int type, int pageNum, int pageSize) {
        // All numbers are sent as text, so type 0, page 2 and size 20 become "0", "2" and "20".
        Map<String, String> params = Datas.paramsOf(
                //用户登录令牌
                "token", AccountUtil.getInstance().getToken(),
                //回访记录类型
                "isVisit", "" + type,
                //页码
                "page", "" + pageNum,
                //页面显示数据条数
                "pageSize", "" + pageSize
        );
        Call<ApiResponseBody<List<ReturnVisitVo>>> call = ServiceUtil.createService(APIService.class).returnVisitList(params);
        call.enqueue(new Callback<ApiResponseBody<List<ReturnVisitVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<ReturnVisitVo>>> call, Response<ApiResponseBody<List<ReturnVisitVo>>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                } else {
                    // The body's result list is handed to the view unchanged; this appointer keeps
                    // no paging state of its own, so the caller tracks the page.
                    view.respListData(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<ReturnVisitVo>>> call, Throwable t) {
                // A failure only toasts the throwable's message; no list update is sent to the
                // view.
                view.dismissProgress();
                view.inVisibleLoading();
                view.showToast(t.getMessage());
            }
        });
    }
}
