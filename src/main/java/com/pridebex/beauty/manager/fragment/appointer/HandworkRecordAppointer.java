/*
 * Presenter for the handwork record screen. It loads the product list and a paged list of service
 * fees for the signed-in account. Each method shows progress, queues a Retrofit call with the
 * account token, and in every callback dismisses progress and hides the other view states before
 * acting on the result. Service-fee results reach the fragment through respListData.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.HandworkRecordFragment;
import com.pridebex.beauty.manager.model.ProductVo;
import com.pridebex.beauty.manager.model.ServiceFeeVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HandworkRecordAppointer extends BaseAppointer<HandworkRecordFragment> {
    public HandworkRecordAppointer(HandworkRecordFragment fragment) {
        super(fragment);
    }

    public void appB_findProductList() {
        view.showProgress();
        // Only the token is sent; no paging values go with this request.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<List<ProductVo>>> product = ServiceUtil.createService(APIService.class).appB_findProductList(params);
        product.enqueue(new Callback<ApiResponseBody<List<ProductVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<ProductVo>>> call, Response<ApiResponseBody<List<ProductVo>>> response) {
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx status shows the HTTP reason and stops there.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<ProductVo>>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                // On failure the fragment receives null through respListData, so its list handling
                // has to accept a null list. The exception message is shown afterwards.
                view.respListData(null);
                view.showToast(t.getMessage());
            }
        });
    }

    public void user_findServiceFeeList(int pageNo, int pageSize) {
        view.showProgress();
        // Paging values are sent as strings, so pageNo 2 with pageSize 10 becomes page "2" and
        // pageSize "10".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "page", pageNo + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<List<ServiceFeeVo>>> findServiceList = ServiceUtil.createService(APIService.class).user_findServiceFeeList(params);
        findServiceList.enqueue(new Callback<ApiResponseBody<List<ServiceFeeVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<ServiceFeeVo>>> call, Response<ApiResponseBody<List<ServiceFeeVo>>> response) {
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error shows only the reason text and leaves the current list unchanged.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Only a 2xx response reaches this point, and its result list is handed to the
                // fragment as it is.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<ServiceFeeVo>>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                // Unlike the product request, a failure here passes nothing to respListData and
                // only shows the exception message.
                view.showToast(t.getMessage());
            }
        });
    }
}
