/*
 * Queries calendar info and deletes calendar entries for the birthday fragment, each posting the
 * account token and calendar id through an asynchronous Retrofit call. The info query resets the
 * progress and content states when a reply arrives and shows a toast on a non-2xx status. On
 * network failure it also shows the no-data state. Deletion shows progress first and reports every
 * outcome with a toast built from the server message, the HTTP message or the throwable.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.BirthdayFragment;
import com.pridebex.beauty.manager.model.CalendarInfoVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BirthdayAppointer extends BaseAppointer<BirthdayFragment>  {

    public BirthdayAppointer(BirthdayFragment view) {
        super(view);
    }


    /**
     * Shows no progress of its own but dismisses it in both callbacks, so any spinner the caller
     * showed is cleared when the reply arrives.
     */
    public void appB_findCalendarInfo(int calendarId){
        Map<String,String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"calendarId",calendarId+"");
        Call<ApiResponseBody<CalendarInfoVo>> call = ServiceUtil.createService(APIService.class).appB_findCalendarInfo(params);
        call.enqueue(new Callback<ApiResponseBody<CalendarInfoVo>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<CalendarInfoVo>> call, Response<ApiResponseBody<CalendarInfoVo>> response) {
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }


            }

            @Override
            public void onFailure(Call<ApiResponseBody<CalendarInfoVo>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                // A failure shows the no-data placeholder, so the fragment is not left blank after
                // all content is hidden.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }






    /**
     * Follows the same request and UI sequence as the other calendar deletions: show progress,
     * send the token and id as strings, then show a toast for every outcome.
     */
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
