/*
 * Fetches the home index data for NaviTab1Fragment using only the stored token. The Retrofit call
 * is queued asynchronously, and any reply first clears the progress and loading indicators. The
 * fragment then receives either the parsed result through respIndex or a toast with the HTTP or
 * exception message.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.NaviTab1Fragment;
import com.pridebex.beauty.manager.model.IndexVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviTab1Appointer extends BaseAppointer<NaviTab1Fragment> {

    public NaviTab1Appointer(NaviTab1Fragment fragment) {
        super(fragment);
    }

    public void getIndex() {
        Map<String, String> stringMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        ServiceUtil.createService(APIService.class).getIndex(stringMap).enqueue(
                new Callback<ApiResponseBody<IndexVo>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<IndexVo>> call,
                                           Response<ApiResponseBody<IndexVo>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // Only 2xx replies reach respIndex; other status codes show the status
                        // message and stop here.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        view.respIndex(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<IndexVo>> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // On a transport failure the throwable's message is shown and respIndex is
                        // not called, so earlier index data stays on screen.
                        view.showToast(t.getMessage());
                    }
                });
    }
}
