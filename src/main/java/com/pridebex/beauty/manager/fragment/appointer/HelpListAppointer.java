/*
 * Presenter for the help screen. It loads the product list and the detail of a selected product.
 * Both requests carry the account token, show progress before they are queued, and clear progress
 * and the other states in every callback. The list goes to respListData and a single product's
 * detail goes to respProductInfo.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.HelpListFragment;
import com.pridebex.beauty.manager.model.ProductInfoVo;
import com.pridebex.beauty.manager.model.ProductVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpListAppointer extends BaseAppointer<HelpListFragment> {
    public HelpListAppointer(HelpListFragment fragment) {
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
                // A non-2xx response shows the HTTP reason and leaves the current list as it is.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<ProductVo>>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                // On transport failure the fragment is given null, so respListData must cope with
                // a null list. The exception message is shown after that.
                view.respListData(null);
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * baseInfoId identifies the product and is sent as a string, so 15 becomes "15".
     */
    public void appB_findProductInfo(int baseInfoId) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "baseInfoId", baseInfoId + "");
        Call<ApiResponseBody<ProductInfoVo>> info = ServiceUtil.createService(APIService.class).appB_findProductInfo(params);
        info.enqueue(new Callback<ApiResponseBody<ProductInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ProductInfoVo>> call, Response<ApiResponseBody<ProductInfoVo>> response) {
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Only a 2xx response reaches this point; the detail object from the body goes
                // straight to the fragment.
                view.respProductInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ProductInfoVo>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                // A failure only shows the exception message as a toast, and respProductInfo is
                // not called.
                view.showToast(t.getMessage());
            }
        });
    }
}
