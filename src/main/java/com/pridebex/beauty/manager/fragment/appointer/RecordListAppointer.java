/*
 * Lists the user's voice records page by page for RecordListFragment and deletes selected records.
 * The list call passes the result object to respListData. On a transport failure it also passes
 * null, so the view gets a list callback on failure too. The delete call reports through
 * respDelete. Both calls send the current account token and surface errors as toasts.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.pridebex.beauty.manager.fragment.RecordListFragment;
import com.pridebex.beauty.manager.model.RespVoiceRecordVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecordListAppointer extends BaseAppointer<RecordListFragment> {

    public RecordListAppointer(RecordListFragment view) {
        super(view);
    }

    /**
     * No progress indicator is shown before this request. page and pageSize go as decimal strings,
     * so page 2 and size 20 become "2" and "20".
     */
    public void appB_findUserVoiceRecordList(String keyword, int page, int pageSize) {
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "keyword", keyword,
                "page", "" + page,
                "pageSize", pageSize + "");
        ServiceUtil.createService(APIService.class).appB_findUserVoiceRecordList(map)
                .enqueue(new Callback<ApiResponseBody<RespVoiceRecordVo>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<RespVoiceRecordVo>> call, Response<ApiResponseBody<RespVoiceRecordVo>> response) {
                        view.dismissProgress();
                        view.inVisibleAll();
                        // A non-2xx reply only shows a toast. respListData is not called on this
                        // path, unlike on a transport failure.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        RespVoiceRecordVo list = response.body().getResult();
                        view.respListData(list);
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<RespVoiceRecordVo>> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.inVisibleAll();
                        // respListData must accept null, because a failed request delivers null
                        // here before the toast.
                        view.respListData(null);
                        view.showToast(t.getMessage());
                    }
                });
    }

    /**
     * ids is passed as one string under voiceMessageIds, so any joining of several ids happens in
     * the caller.
     */
    public void addB_deleteUserVoiceRecord(String ids) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "voiceMessageIds", ids);
        ServiceUtil.createService(APIService.class).addB_deleteUserVoiceRecord(map)
                .enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        view.inVisibleAll();
                        // respDelete gets no data from the reply, so the view must already know
                        // which ids it sent.
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        view.respDelete();
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.inVisibleAll();
                        view.showToast(t.getMessage());
                    }
                });
    }

}
