/*
 * Loads one page of the message list for MsgTalkListFragment and hands the result back to it. The
 * call carries the stored account token with the page and page size, and it runs asynchronously
 * through Retrofit. Both callbacks first clear the progress and loading indicators. Then they
 * deliver the data, show the HTTP message, or switch the fragment to its empty state.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.MsgTalkListFragment;
import com.pridebex.beauty.manager.model.DetaiMessagelListVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MsgTalkListAppointer extends BaseAppointer<MsgTalkListFragment> {

    public MsgTalkListAppointer(MsgTalkListFragment fragment) {
        super(fragment);
    }

    //分页获取消息列表
    public void appB_findDetaiMessagelList(final int page, int pageSize) {
        // Numbers are sent as strings: page 3 with size 20 becomes "page"="3" and "pageSize"="20",
        // next to the current token.
        Map<String, String> stringMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "page", "" + page, "pageSize", "" + pageSize);
        ServiceUtil.createService(APIService.class).appB_findDetaiMessagelList(stringMap).enqueue(
                new Callback<ApiResponseBody<DetaiMessagelListVo>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<DetaiMessagelListVo>> call,
                                           Response<ApiResponseBody<DetaiMessagelListVo>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // A non-2xx reply shows the HTTP status message and returns without
                        // calling respListData, so the list keeps its current contents.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        view.respListData(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<DetaiMessagelListVo>> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // A network or parsing failure shows the empty-data view instead of a
                        // toast.
                        view.visibleNoData();
                    }
                });
    }


}
