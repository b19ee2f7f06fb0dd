/*
 * Presenter for the message list screen. It makes two independent requests: a message count
 * summary and a paged list of system messages. Each one builds a token map, queues a Retrofit call
 * and reports to the fragment in view, the count through respCountMsg and the list through
 * respListData. Neither method starts a progress indicator itself, but the callbacks dismiss one.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.MsgListFragment;
import com.pridebex.beauty.manager.model.CountMessageVo;
import com.pridebex.beauty.manager.model.SystemMessageListVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MsgListAppointer extends BaseAppointer<MsgListFragment> {
    public MsgListAppointer(MsgListFragment fragment) {
        super(fragment);
    }

    public void appB_countMessage() {
        // Only the token is sent to fetch the count summary.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<CountMessageVo>> CountMessage = ServiceUtil.createService(APIService.class).appB_countMessage(params);
        CountMessage.enqueue(new Callback<ApiResponseBody<CountMessageVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CountMessageVo>> call, Response<ApiResponseBody<CountMessageVo>> response) {
                view.dismissProgress();
                // Success and HTTP error both hide the other states before the status is checked.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respCountMsg(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CountMessageVo>> call, Throwable t) {
                // A failed count request only dismisses progress. No message or empty state is
                // shown, and the previous count stays.
                view.dismissProgress();
            }
        });
    }

    public void appB_findSystemMessageList(int pageNo, int pageSize) {
        // Paging values are sent as strings, so pageNo 2 with pageSize 15 becomes "2" and "15".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "page", pageNo + "", "pageSize", pageSize + "");
        Call<ApiResponseBody<SystemMessageListVo>> MessageList = ServiceUtil.createService(APIService.class).appB_findSystemMessageList(params);
        MessageList.enqueue(new Callback<ApiResponseBody<SystemMessageListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SystemMessageListVo>> call, Response<ApiResponseBody<SystemMessageListVo>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The result here is a SystemMessageListVo object rather than a List, and it is
                // passed to respListData as it is.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SystemMessageListVo>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                // A failure clears loading and shows the no-data state without a message.
                view.visibleNoData();
            }
        });
    }
}
