/*
 * Fetches one page of doctor appointments, filtered by name, for DoctorAppointFragment. The method
 * packs the token, name, page and page size as strings and enqueues the APIService request. On a
 * 2xx reply the list from the body goes to respListData. Both callbacks first dismiss progress and
 * loading, and neither touches the content or no-data views.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.DoctorAppointFragment;
import com.pridebex.beauty.manager.model.DoctorAppointVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DoctorAppointAppointer extends BaseAppointer<DoctorAppointFragment> {


    public DoctorAppointAppointer(DoctorAppointFragment view) {
        super(view);
    }

    /**
     * name is passed through unchanged, while page and pageSize become decimal strings, for
     * example page 2 and pageSize 10 are sent as "2" and "10". No progress view is shown here.
     */
    public void app_doctorAppoinmentList(String name, int page, int pageSize) {
        final Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "name", name,
                "page", page + "",
                "pageSize", pageSize + ""
        );
        ServiceUtil.createService(APIService.class).app_doctorAppoinmentList(param)
                .enqueue(new Callback<ApiResponseBody<List<DoctorAppointVo>>>() {

                    @Override
                    public void onResponse(Call<ApiResponseBody<List<DoctorAppointVo>>> call, Response<ApiResponseBody<List<DoctorAppointVo>>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // A non-2xx status shows the HTTP status message as a toast and leaves the
                        // list as it was.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }

                        view.respListData(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<List<DoctorAppointVo>>> call, Throwable t) {
                        // A failure only clears the progress and loading views and shows the
                        // exception message as a toast, with no no-data view.
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.showToast(t.getMessage());
                    }
                });
    }
}
