/*
 * Fetches one page of projects for ChoiseProjectsFragment through APIService and hands the result
 * list to the view. A transport failure shows the no-data state without a toast, while an HTTP
 * error shows the response message.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.ChoiseProjectsFragment;
import com.pridebex.beauty.manager.model.ProjectVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChoiseProjectsAppointer extends BaseAppointer<ChoiseProjectsFragment> {

    public ChoiseProjectsAppointer(ChoiseProjectsFragment view) {
        super(view);
    }

    /**
     * Sends token, page and pageSize as strings; both callbacks dismiss the progress and loading
     * indicators first. No progress dialog is shown here, so any showProgress must come from the
     * caller.
     */
    public void projectList(int page, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "page", page + "", "pageSize", pageSize + "");
        Call<ApiResponseBody<List<ProjectVo>>> call = ServiceUtil.createService(APIService.class).projectList(params);
        call.enqueue(new Callback<ApiResponseBody<List<ProjectVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<ProjectVo>>> call, Response<ApiResponseBody<List<ProjectVo>>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (response.isSuccessful()) {
                    view.respListData(response.body().getResult());
                } else {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<ProjectVo>>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.visibleNoData();
            }
        });
    }
}
