/*
 * Handles calendar note requests for the visit management screen: looking up one note's details
 * and deleting a note, each by its numeric calendar id. Both send the token and calendarId through
 * Retrofit and hide the screen's indicators when the reply arrives. Only the deletion shows
 * progress first and reports the server's message on success. When the detail lookup fails, the
 * screen switches to its no-data state.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.VisitManageFragment;
import com.pridebex.beauty.manager.model.CalendarInfoVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitManageAppointer extends BaseAppointer<VisitManageFragment> {
    public VisitManageAppointer(VisitManageFragment view) {
        super(view);
    }

    /**
     * 查询备注信息详情
     *
     * @param id	备注id
     */
    public void appB_findCalendarInfo(int id) {
        // No progress is shown before this lookup, though the callbacks still dismiss it.
        Map<String, String> params = Datas.paramsOf(
                //用户登录令牌
                "token", AccountUtil.getInstance().getToken(),
                //备注id
                "calendarId", ""+id
        );
        Call<ApiResponseBody<CalendarInfoVo>> call = ServiceUtil.createService(APIService.class).appB_findCalendarInfo(params);
        call.enqueue(new Callback<ApiResponseBody<CalendarInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CalendarInfoVo>> call, Response<ApiResponseBody<CalendarInfoVo>> response) {
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx status toasts the HTTP status text; a 2xx reply only hides the
                // indicators.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CalendarInfoVo>> call, Throwable t) {
                // On a failed request the loading and content views are hidden and the no-data
                // view is shown before the toast.
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 删除备注
     *
     * @param id 日历备注记录id
     */
    public void appb_deleteUserCalendar(int id) {
        // Progress is shown for the delete and closed in both callbacks.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                //用户登录令牌
                "token", AccountUtil.getInstance().getToken(),
                //备注id
                "calendarId", "" + id
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).appb_deleteUserCalendar(params);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                } else {
                    // On HTTP 2xx the server's message from the parsed body is the only feedback
                    // given.
                    view.showToast(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // A failed request hides the indicators and toasts the throwable's message.
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}
