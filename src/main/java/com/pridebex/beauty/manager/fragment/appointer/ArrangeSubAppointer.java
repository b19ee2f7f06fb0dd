/*
 * Fetches the week schedule and deletes calendar entries for the arrange sub fragment, both
 * through asynchronous Retrofit calls keyed by the account token. The schedule request shows no
 * progress itself but dismisses it in its callbacks, so a caller that wants a spinner must show it
 * before calling. On network failure the schedule path also shows the no-data state, whereas
 * deletion only shows a toast.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.ArrangeSubFragment;
import com.pridebex.beauty.manager.model.ScheduleListVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArrangeSubAppointer extends BaseAppointer<ArrangeSubFragment>  {

    public ArrangeSubAppointer(ArrangeSubFragment view) {
        super(view);
    }



    /**
     * isThisWeek is sent as its decimal string, so 1 becomes "1", and the server decides what each
     * value selects.
     */
    public void app_scheduleList (int isThisWeek){
        Map<String,String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"isThisWeek",isThisWeek+"");
        Call<ApiResponseBody<ScheduleListVo>> call = ServiceUtil.createService(APIService.class).scheduleList(params);
        call.enqueue(new Callback<ApiResponseBody<ScheduleListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ScheduleListVo>> call, Response<ApiResponseBody<ScheduleListVo>> response) {
               view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Hands the ScheduleListVo result to the fragment, which does the rendering.
                view.respScheduleList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ScheduleListVo>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                // A network failure leaves nothing to list, so the no-data placeholder appears
                // alongside the error toast.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }



    public void appb_deleteUserCalendar (int calendarId){
        view.showProgress();
        Map<String,String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"calendarId",calendarId+"");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).appb_deleteUserCalendar(params);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast(response.body().getMessage());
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
