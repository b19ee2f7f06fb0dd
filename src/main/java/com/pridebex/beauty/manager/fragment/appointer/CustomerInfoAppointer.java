/*
 * Loads the details of one customer for CustomerInfoFragment. The single method shows the loading
 * view, sends the token and customer id through APIService, and on a 2xx reply hands the
 * CustomerInfoVo result to respCustomInfo. A non-2xx reply or a transport failure produces a
 * toast, and the failure case also switches to the no-data state.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.CustomerInfoFragment;
import com.pridebex.beauty.manager.model.CustomerInfoVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerInfoAppointer extends BaseAppointer<CustomerInfoFragment> {


    public CustomerInfoAppointer(CustomerInfoFragment view) {
        super(view);
    }

    /**
     * The loading view is shown before the request is built. The customer id is sent as a string,
     * for example 21 becomes "21".
     */
    public void user_appB_findCustomerInfo(int customerId) {
        view.visibleLoading();
        final Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "customerId", customerId + ""
        );
        ServiceUtil.createService(APIService.class).user_appB_findCustomerInfo(param)
                .enqueue(new Callback<ApiResponseBody<CustomerInfoVo>>() {


                    @Override
                    public void onResponse(Call<ApiResponseBody<CustomerInfoVo>> call, Response<ApiResponseBody<CustomerInfoVo>> response) {

                        view.dismissProgress();
                        view.inVisibleAll();
                        // A non-2xx status ends here with the HTTP status message as a toast and
                        // no data for the fragment.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }

                        view.respCustomInfo(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<CustomerInfoVo>> call, Throwable t) {
                        // On failure the loading and content views are hidden, the no-data view is
                        // shown, and the exception message appears as a toast.
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.inVisibleAll();
                        view.visibleNoData();
                        view.showToast(t.getMessage());
                    }
                });
    }
}
