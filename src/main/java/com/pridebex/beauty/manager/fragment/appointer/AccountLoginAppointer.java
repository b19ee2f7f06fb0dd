/*
 * Sends account-and-password login requests on behalf of AccountLoginFragment. requestLogin shows
 * progress and posts the two values under "accountNum" and "password". The callback dismisses
 * progress first, then either toasts the failure or passes the returned login token object to
 * respLogin.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.model.LoginTokenVo;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.AccountLoginFragment;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountLoginAppointer extends BaseAppointer<AccountLoginFragment> {
    public AccountLoginAppointer(AccountLoginFragment view) {
        super(view);
    }

    public void requestLogin(String accountName, String pwd) {
        view.showProgress();
        // The values are sent as given. No empty check happens here, so any validation is left to
        // the caller.
        Map<String, String> paramsOf = Datas.paramsOf("accountNum", accountName, "password", pwd);
        ServiceUtil.createService(APIService.class).appB_login(paramsOf).enqueue(new Callback<ApiResponseBody<LoginTokenVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LoginTokenVo>> call, Response<ApiResponseBody<LoginTokenVo>> response) {
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // Reached only for a 2xx status. respLogin receives the body's result exactly as
                // decoded.
                view.respLogin(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LoginTokenVo>> call, Throwable t) {
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });

    }
}
