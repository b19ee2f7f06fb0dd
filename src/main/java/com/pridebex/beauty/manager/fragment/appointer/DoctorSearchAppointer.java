/*
 * Presenter for the doctor search screen. It builds a paged keyword query that carries the account
 * token, queues it as an asynchronous Retrofit call, and hands the returned list of doctors to the
 * fragment held in view. Both callbacks dismiss the progress and loading indicators before they
 * act on the outcome.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.DoctorSearchFragment;
import com.pridebex.beauty.manager.model.DoctorVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorSearchAppointer extends BaseAppointer<DoctorSearchFragment> {
    public DoctorSearchAppointer(DoctorSearchFragment fragment) {
        super(fragment);
    }

    /**
     * No progress indicator is started here, yet both callbacks dismiss one. Paging values are
     * sent as decimal strings, so pageNo 3 with pageSize 20 becomes "3" and "20".
     */
    public void appB_findDoctorByPhone(String keyword, int pageNo, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "keyword", keyword,
                "page", pageNo + "", "pageSize", pageSize + "");
        Call<ApiResponseBody<List<DoctorVo>>> findDoctor = ServiceUtil.createService(APIService.class).appB_findDoctorByPhone(params);
        findDoctor.enqueue(new Callback<ApiResponseBody<List<DoctorVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<DoctorVo>>> call, Response<ApiResponseBody<List<DoctorVo>>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                // A non-2xx HTTP status only shows the status reason text, and respListData is
                // skipped, so the list keeps whatever it already held.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<DoctorVo>>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                // A transport or conversion failure switches the screen to its no-data state and
                // shows no message.
                view.visibleNoData();
            }
        });
    }
}
