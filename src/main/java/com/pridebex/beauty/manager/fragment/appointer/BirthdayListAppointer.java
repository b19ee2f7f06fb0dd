/*
 * Loads one page of birthday reminders for the birthday list fragment. The token, today flag, page
 * number and page size are all sent as strings in one map through an asynchronous Retrofit call.
 * The returned list goes to respListData.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.BirthdayListFragment;
import com.pridebex.beauty.manager.model.BirthdayRemindVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BirthdayListAppointer extends BaseAppointer<BirthdayListFragment>  {

    public BirthdayListAppointer(BirthdayListFragment view) {
        super(view);
    }


    /**
     * page and pageSize are passed through unchanged as strings, so page 2 with pageSize 20 sends
     * "2" and "20". The caller tracks which page it asked for.
     */
    public void birthdayRemind(int isToday,int page,int pageSize){
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "isToday", isToday + "","page",page+"","pageSize",pageSize+"");
        Call<ApiResponseBody<List<BirthdayRemindVo>>> call = ServiceUtil.createService(APIService.class).birthdayRemind(params);
        call.enqueue(new Callback<ApiResponseBody<List<BirthdayRemindVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<BirthdayRemindVo>>> call, Response<ApiResponseBody<List<BirthdayRemindVo>>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData (response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<BirthdayRemindVo>>> call, Throwable t) {
                // A network failure shows the no-data state without a toast.
                view.dismissProgress();
                view.inVisibleLoading();
                view.visibleNoData();
            }
        });

    }
}
