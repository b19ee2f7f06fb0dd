/*
 * Presenter for a screen that lists consumers found by phone number and sends a calendar entry to
 * a chosen one. Both methods build a parameter map carrying the token, queue a Retrofit call, and
 * report back through the fragment in view. The listing call feeds respListData, while the send
 * call ends in respCalendarToCustomer. The two requests share no state beyond that fragment and
 * may be made in any order.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.FriendSendListFragment;
import com.pridebex.beauty.manager.model.NewFriendVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendSendListAppointer extends BaseAppointer<FriendSendListFragment> {
    public FriendSendListAppointer(FriendSendListFragment fragment) {
        super(fragment);
    }

    /**
     * The search goes to the allConsumers endpoint with a "phone" filter. Page values are sent as
     * strings, so pageNo 1 becomes "1". No progress indicator is started here, although both
     * callbacks dismiss one.
     */
    public void appB_findNewFrindByPhone(String phone, int pageNo, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "phone", phone,
                "page", pageNo + "", "pageSize", pageSize + "");
        Call<ApiResponseBody<List<NewFriendVo>>> allConsumers = ServiceUtil.createService(APIService.class).allConsumers(params);
        allConsumers.enqueue(new Callback<ApiResponseBody<List<NewFriendVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<NewFriendVo>>> call, Response<ApiResponseBody<List<NewFriendVo>>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // Non-2xx responses leave the list untouched and show only the HTTP reason text.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<NewFriendVo>>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                // A failure switches the list to its no-data state without a toast.
                view.visibleNoData();
            }
        });
    }

    /**
     * Progress is shown here because the result is a one-off action rather than a list refresh.
     */
    public void appB_sendCalendarToCustomer(int calendarId, String customerId) {
        view.showProgress();
        // calendarId is converted to a string for the form, so 42 is sent as "42". customerId is
        // passed unchanged.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "calendarId", calendarId + "", "customerId", customerId);
        Call<ApiResponseBody> appB_sendCalendarToCustomer = ServiceUtil.createService(APIService.class).appB_sendCalendarToCustomer(params);
        appB_sendCalendarToCustomer.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The toast uses the message supplied by the server in the body, and only then is
                // the fragment notified.
                view.showToast(response.body().getMessage());
                view.respCalendarToCustomer();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                // Failures clear every indicator and surface the exception message.
                // respCalendarToCustomer is not called.
                view.showToast(t.getMessage());
            }
        });
    }
}
