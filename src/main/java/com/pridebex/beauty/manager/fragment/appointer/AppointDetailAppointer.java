/*
 * Loads one appointment's details and deletes an appointment for the appointment detail fragment.
 * Each method sends the account token and appointment id as a string map through an asynchronous
 * Retrofit call. The detail request shows a loading view and the deletion shows a progress
 * indicator before enqueueing, and both callbacks of each request dismiss progress. Results go
 * back through view callbacks: the detail object goes to respAddpoint, and a deletion produces a
 * toast followed by respApointDel.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.AppointDetailFragment;
import com.pridebex.beauty.manager.model.AppointmentVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointDetailAppointer extends BaseAppointer<AppointDetailFragment> {


    public AppointDetailAppointer(AppointDetailFragment view) {
        super(view);
    }


    /**
     * Builds the params from the current token, and turns the int id into a string by
     * concatenation, so 42 becomes "42".
     */
    public void appointmentDetail(int appointmentId){
        view.visibleLoading();
        Map<String,String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"appointmentId",appointmentId+"");
        Call<ApiResponseBody<AppointmentVo>> call = ServiceUtil.createService(APIService.class).appointmentDetail(params);
        call.enqueue(new Callback<ApiResponseBody<AppointmentVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<AppointmentVo>> call, Response<ApiResponseBody<AppointmentVo>> response) {
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx HTTP status shows the transport message instead of passing data on,
                // and progress has already been dismissed above.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respAddpoint(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<AppointmentVo>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }


    public void delApointment(int appointmentId){
        view.showProgress();
        // Every deletion request sends a fixed condition value of "2" along with the token and id.
        Map<String,String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"appointmentId",appointmentId+"","condition","2");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).delAppointment(params);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                // On a non-2xx status this returns with no toast, while a network failure below
                // does show one.
                if (!response.isSuccessful()) {
                    return;
                }
                view.showToast(response.body().getMessage());
                view.respApointDel();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }


}
