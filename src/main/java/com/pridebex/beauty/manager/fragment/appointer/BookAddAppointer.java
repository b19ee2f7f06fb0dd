/*
 * Creates an appointment from an AppointBean and registers this device's push token for the book
 * add fragment. Both methods build a string map headed by the account token, send it through an
 * asynchronous Retrofit call, and dismiss progress in every callback. Appointment creation reports
 * success with the server's message and then calls respAddpoint. The push registration returns
 * early, without any request, when no push token is stored.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.pridebex.beauty.manager.fragment.BookAddFragment;
import com.pridebex.beauty.manager.model.AppointBean;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookAddAppointer extends BaseAppointer<BookAddFragment> {

    public BookAddAppointer(BookAddFragment view) {
        super(view);
    }


    public void addAppointment(AppointBean appointBean){
        view.showProgress();


        // baseId is sent as an empty string when consumerId is 0, so 0 means no linked customer,
        // while consumerId 15 sends "15". The other fields are sent as the bean holds them,
        // including the key spelled starTime.
        Map<String,String> params = Datas.paramsOf("token",AccountUtil.getInstance().getToken(),
                "type",appointBean.type+"",
                "name",appointBean.name,
                "phone",appointBean.phone,
                "baseId",appointBean.consumerId!=0?appointBean.consumerId+"":"",
                "projectJson",appointBean.projectJson,
                "starTime",appointBean.starTime,
                "endTime",appointBean.endTime,
                "remark",appointBean.remark);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).addAppointment(params);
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
                view.respAddpoint();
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



    /**
     * sendStatus goes out as a string in send_status, device_type is fixed at "2", and dev_id is
     * read through the hosting activity, so the view must be attached.
     */
    public void sendUmengPushToken(int sendStatus){
        view.showProgress();
        //发送友盟推送
        String umengToken = AccountUtil.getInstance().getPushToken();
        // With no stored push token there is nothing to register, so the progress just shown is
        // dismissed and no request is made.
        if (TextUtils.isEmpty(umengToken)){
            view.dismissProgress();
            return;
        }
        Map<String,String> params = Datas.paramsOf("token",AccountUtil.getInstance().getToken(),
                "device_type", "2",
                "dev_id",DeviceUtil.getDeviceID(view.getBaseActivity()),
                "umeng_id", umengToken,
                "send_status",sendStatus+"");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_upUmeng(params);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                // Success needs no UI change beyond dismissing progress, and only a network
                // failure produces a toast.
                if (!response.isSuccessful())
                    return;
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.showToast(t.getMessage());

            }
        });

    }
}
