/*
 * Submits a new consultation record and registers the device's push token for AdviceAddFragment.
 * addConsult flattens a ConsultBean into string form fields and reports success through a toast
 * and respAddConsult. sendUmengPushToken posts the stored push token with the device id and a
 * caller-given status. It returns early, without any request, when no push token is stored. Both
 * methods open the progress indicator, and every path closes it.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.pridebex.beauty.manager.fragment.AdviceAddFragment;
import com.pridebex.beauty.manager.model.ConsultBean;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdviceAddAppointer extends BaseAppointer<AdviceAddFragment> {
    public AdviceAddAppointer(AdviceAddFragment view) {
        super(view);
    }

    public void addConsult(ConsultBean bean) {
        view.showProgress();

        // Numeric fields become strings through concatenation, e.g. gender 1 becomes "1". String
        // fields pass through as they are.
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "phone", bean.phone,
                "name", bean.name,
                "userId", bean.userId == 0 ? "" : "" + bean.userId,
                "gender", "" + bean.gender,
                "type", "" + bean.type,
                "projectChannel", bean.projectChannel,
                "projectId", "" + bean.projectId,
                "isSuccess", "" + bean.isSuccess,
                "reason", bean.reason,
                "channel", bean.channel,
                "terminal", "" + bean.terminal
        );

        ServiceUtil.createService(APIService.class).addConsult(paramsOf).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                view.inVisibleAll();


                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // The server's message is shown first, then respAddConsult tells the fragment the
                // call succeeded.
                view.showToast(response.body().getMessage());
                view.respAddConsult();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                // On failure the loading view is also hidden, before the other state views; the
                // success path does not do this.
                view.inVisibleLoading();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });

    }


    /**
     * sendStatus is sent unchanged as "send_status", e.g. 1 becomes "1".
     */
    public void sendUmengPushToken(int sendStatus) {
        view.showProgress();
        String pushToken = AccountUtil.getInstance().getPushToken();
        // With no stored push token there is nothing to register. The progress opened above is
        // closed and no request is sent.
        if (TextUtils.isEmpty(pushToken)) {
            view.dismissProgress();
            return;
        }
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "device_type", "2",
                "dev_id", DeviceUtil.getDeviceID(view.getBaseActivity()),
                "umeng_id", pushToken,
                "send_status", sendStatus + ""
        );

        ServiceUtil.createService(APIService.class).user_upUmeng(paramsOf).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A successful or rejected response ends silently, with only the progress closed.
                // Only a failed call reaches the user, as a toast.
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    return;
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });

    }



}
