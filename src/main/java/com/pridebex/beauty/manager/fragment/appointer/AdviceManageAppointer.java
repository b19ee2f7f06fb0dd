/*
 * Loads one page of consultation records, filtered by name, for AdviceManageFragment.
 * getConsultList posts the token, name, page and page size. The asynchronous callback always
 * closes the progress and loading views first. It then either passes the list result to
 * respListData or shows the HTTP status message.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.AdviceManageFragment;
import com.pridebex.beauty.manager.model.ConsultListVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdviceManageAppointer extends BaseAppointer<AdviceManageFragment> {
    public AdviceManageAppointer(AdviceManageFragment view) {
        super(view);
    }

    /**
     * No progress indicator is opened here; the callbacks only close one. page and pageSize are
     * sent as decimal strings, e.g. page 2 of size 20 becomes "2" and "20".
     */
    public void getConsultList(String name, int page, int pageSize) {

        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "name", name,
                "page", "" + page,
                "pageSize", "" + pageSize

        );


        ServiceUtil.createService(APIService.class).getConsultList(paramsOf).enqueue(new Callback<ApiResponseBody<ConsultListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ConsultListVo>> call, Response<ApiResponseBody<ConsultListVo>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respListData(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<ConsultListVo>> call, Throwable t) {
                // A failed call closes the indicators without a toast or an empty-state view.
                view.dismissProgress();
                view.inVisibleLoading();
            }
        });
    }
}
