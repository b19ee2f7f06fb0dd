/*
 * Loads the reminder list page by page and marks single reminders through editRemind, for
 * AgendaFragment. Both requests carry the stored token and run asynchronously. Their callbacks
 * close the progress and loading views first, then either toast the HTTP status message or hand
 * the result back to the fragment. On failure, remindList falls back to the no-data view, while
 * editRemind toasts the error.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.AgendaFragment;
import com.pridebex.beauty.manager.model.RemindVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgendaAppointer extends BaseAppointer<AgendaFragment> {
    public AgendaAppointer(AgendaFragment view) {
        super(view);
    }

    /**
     * perpage is sent under the key "pageSize". No progress dialog is opened here; the callbacks
     * clear the indicators.
     */
    public void remindList(int page, int perpage) {

        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "page", "" + page,
                "pageSize", "" + perpage
        );


        ServiceUtil.createService(APIService.class).remindList(paramsOf).enqueue(new Callback<ApiResponseBody<List<RemindVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<RemindVo>>> call, Response<ApiResponseBody<List<RemindVo>>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<RemindVo>>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                // A transport failure switches the fragment to its no-data view instead of showing
                // a toast.
                view.visibleNoData();
            }
        });
    }

    /**
     * position and bean are final so the callback can return them unchanged to respRemind. This
     * tells the fragment which entry the call was for.
     */
    public void editRemind(final int position, final RemindVo bean) {
        view.showProgress();
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "remindId", "" + bean.id);

        ServiceUtil.createService(APIService.class).editRemind(paramsOf).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                view.inVisibleLoading();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respRemind(position, bean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                // A failed call hides every state view and shows the exception message. respRemind
                // is not called.
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}
