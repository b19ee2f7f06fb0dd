/*
 * Queries a paged customer list for NaviTab2Fragment, filtered by a name key. The token, key, page
 * and page size go into one parameter map, and the request runs asynchronously. Each outcome
 * clears the progress and loading indicators, then reports back through respListData or a toast.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.NaviTab2Fragment;
import com.pridebex.beauty.manager.model.ConsumerListVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviTab2Appointer extends BaseAppointer<NaviTab2Fragment> {

    public NaviTab2Appointer(NaviTab2Fragment fragment) {
        super(fragment);
    }

    /**
     * 获取客户列表
     */
    public void user_findConsumerList(String key, int page, int pageSize) {
        // The search key is sent under "name"; page 2 with size 10 becomes "2" and "10" as
        // strings.
        Map<String, String> stringMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "name", key, "page", page + "", "pageSize", pageSize + "");
        ServiceUtil.createService(APIService.class).user_findConsumerList(stringMap).enqueue(
                new Callback<ApiResponseBody<ConsumerListVo>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<ConsumerListVo>> call,
                                           Response<ApiResponseBody<ConsumerListVo>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // A non-2xx reply shows the HTTP message and skips respListData, leaving
                        // the list untouched.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        view.respListData(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<ConsumerListVo>> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // On failure respListData receives null rather than an error message, so
                        // the fragment has to treat a null result as its failure signal.
                        view.respListData(null);
                    }
                });
    }
}
