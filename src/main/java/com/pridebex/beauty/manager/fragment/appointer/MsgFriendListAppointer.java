/*
 * Presenter for the message friend list. It requests a page of user messages with the account
 * token and passes the result to the fragment. Both Retrofit callbacks clear progress and loading
 * first. After that they deliver the list, show the HTTP reason, or switch to the no-data state.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.MsgFriendListFragment;
import com.pridebex.beauty.manager.model.UserMessageVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MsgFriendListAppointer extends BaseAppointer<MsgFriendListFragment> {
    public MsgFriendListAppointer(MsgFriendListFragment fragment) {
        super(fragment);
    }

    /**
     * No progress indicator is started here. Page values go as strings, so page 1 with size 20
     * becomes "1" and "20".
     */
    public void messagesList(int pageNo, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "page", pageNo + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<List<UserMessageVo>>> messagesList = ServiceUtil.createService(APIService.class).messagesList(params);
        messagesList.enqueue(new Callback<ApiResponseBody<List<UserMessageVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<UserMessageVo>>> call, Response<ApiResponseBody<List<UserMessageVo>>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // A non-2xx status shows only the reason text and skips respListData, so the
                // earlier page stays on screen.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<UserMessageVo>>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                // A transport failure shows the empty state and no message.
                view.visibleNoData();
            }
        });
    }
}
