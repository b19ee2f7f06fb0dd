/*
 * Presenter for searching consumers from the message screen. It sends the search text as a
 * condition together with the token and paging values, and returns the matching consumers to the
 * fragment in view. Both callbacks clear progress and loading before they handle the outcome.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.MsgFriendSearchFragment;
import com.pridebex.beauty.manager.model.NewFriendVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MsgFriendSearchAppointer extends BaseAppointer<MsgFriendSearchFragment> {
    public MsgFriendSearchAppointer(MsgFriendSearchFragment fragment) {
        super(fragment);
    }

    /**
     * The text is sent under "condition" to the same allConsumers endpoint that
     * FriendSendListAppointer queries with a "phone" key, so one endpoint serves both searches
     * through different parameter names. Page values are sent as strings.
     */
    public void allConsumers(String message, int pageNo, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "condition", message,
                "page", pageNo + "", "pageSize", pageSize + "");
        Call<ApiResponseBody<List<NewFriendVo>>> allConsumers = ServiceUtil.createService(APIService.class).allConsumers(params);
        allConsumers.enqueue(new Callback<ApiResponseBody<List<NewFriendVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<NewFriendVo>>> call, Response<ApiResponseBody<List<NewFriendVo>>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // A non-2xx response only shows the HTTP reason; the result list is not touched.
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
                // A failure switches to the no-data state and shows no toast.
                view.visibleNoData();
            }
        });
    }
}
