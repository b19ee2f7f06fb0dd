/*
 * Presenter for the feedback screen. It submits the user's advice text together with the account
 * token and reports the outcome back to the fragment. Progress is shown before the request is
 * queued and is dismissed in each Retrofit callback.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.FeedbackFragment;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackAppointer extends BaseAppointer<FeedbackFragment> {
    public FeedbackAppointer(FeedbackFragment fragment) {
        super(fragment);
    }

    public void user_submitAdvice(String content) {
        // Progress is shown before the call is queued so the user sees activity while the
        // submission is in flight.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "content", content);
        Call<ApiResponseBody> user_submitAdvice = ServiceUtil.createService(APIService.class).user_submitAdvice(params);
        user_submitAdvice.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                view.inVisibleAll();
                // On a non-2xx status the fragment gets only the HTTP reason as a toast, and
                // respAddUserFeedback is not called.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // On success the server's own message from the body is shown before the fragment
                // is told the submission went through.
                view.showToast(response.body().getMessage());
                view.respAddUserFeedback();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                // For transport failures the exception message is shown as the toast text.
                view.showToast(t.getMessage());
            }
        });
    }
}
