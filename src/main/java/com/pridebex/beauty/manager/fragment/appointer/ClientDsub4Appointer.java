/*
 * Fetches one page of a consumer's return-visit records for ClientDsub4Fragment. The method builds
 * string parameters that include the account token and sends them through the APIService call of
 * the same name. When the asynchronous reply arrives, the callback clears the fragment's progress,
 * loading and content views. It then either hands over the list or shows a toast. A transport
 * failure switches the fragment to its no-data state instead.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.ClientDsub4Fragment;
import com.pridebex.beauty.manager.model.ReturnVisitVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientDsub4Appointer extends BaseAppointer<ClientDsub4Fragment> {


    public ClientDsub4Appointer(ClientDsub4Fragment view) {
        super(view);
    }

    /**
     * Numbers become strings by concatenation, so consumerId 42, page 1 and pageSize 20 are sent
     * as "42", "1" and "20". This method shows no progress view itself, although both callbacks
     * dismiss one.
     */
    public void user_findReturnVisitList(int consumerId, int page, int pageSize) {
        final Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "consumerId", consumerId + "",
                "page", page + "",
                "pageSize", pageSize + ""
        );
        ServiceUtil.createService(APIService.class).user_findReturnVisitList(param)
                .enqueue(new Callback<ApiResponseBody<List<ReturnVisitVo>>>() {

                    @Override
                    public void onResponse(Call<ApiResponseBody<List<ReturnVisitVo>>> call, Response<ApiResponseBody<List<ReturnVisitVo>>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.inVisibleAll();
                        // A non-2xx HTTP status ends here with the status message in a toast, and
                        // respListData is not called.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }

                        view.respListData(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<List<ReturnVisitVo>>> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // A failure such as no connection or an unreadable body shows the no-data
                        // view, with no toast.
                        view.visibleNoData();

                    }
                });
    }
}
