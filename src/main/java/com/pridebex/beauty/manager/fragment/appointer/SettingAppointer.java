/*
 * Drives the settings screen's network calls: loading the feedback option list, switching push for
 * this device and logging out. Each public method reads the stored login token, builds a string
 * parameter map, enqueues an asynchronous Retrofit call and, in its callbacks, hides progress
 * indicators on the fragment before showing a toast or calling a resp method. Logout first clears
 * the push-token-updated flag and then sends its request through a private helper, so the flag is
 * reset even if the request later fails.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.pridebex.beauty.manager.fragment.SettingFragment;
import com.pridebex.beauty.manager.model.FeedBackDictionaryVo;
import com.pridebex.beauty.manager.network.APIService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置
 */
public class SettingAppointer extends BaseAppointer<SettingFragment> {
    /**
     * Keeps the fragment as view; every callback below reports back through it.
     */
    public SettingAppointer(SettingFragment view) {
        super(view);
    }

    /**
     * 设置-反馈信息列表
     */
    public void appB_findFeedBackDictionary() {
        // Shows the loading state; both callbacks hide it again, and a failure also switches the
        // screen to its no-data state.
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                //用户登录令牌
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<List<FeedBackDictionaryVo>>> call = ServiceUtil.createService(APIService.class)
                .appB_findFeedBackDictionary(params);
        call.enqueue(new Callback<ApiResponseBody<List<FeedBackDictionaryVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<FeedBackDictionaryVo>>> call, Response<ApiResponseBody<List<FeedBackDictionaryVo>>> response) {
                view.dismissProgress();
                view.inVisibleAll();
                // isSuccessful is true only for HTTP status 200 to 299; any other status toasts
                // the HTTP status text.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<FeedBackDictionaryVo>>> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 用户自己的推送设置
     *
     * @param isOpenPush 是否开启推送
     */
    public void user_updatePushSetting(final int isOpenPush) {
        view.showProgress();
        // Sends the fixed device_type "2" and this device's ID along with the token; the int flag
        // is turned into text, so 1 becomes "1".
        Map<String, String> params = Datas.paramsOf(
                //用户登录令牌
                "token", AccountUtil.getInstance().getToken(),
                //设备类型
                "device_type", "2",
                //设备ID
                "dev_id", DeviceUtil.getDeviceID(view.getBaseActivity()),
                //是否开启推送
                "isOpenPush", "" + isOpenPush
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_updatePushSetting(params);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                // Only on an HTTP 2xx status does the view get respUmengPush, with the same value
                // that was sent; a non-2xx reply just closes the progress.
                if (response.isSuccessful()) {
                    view.respUmengPush(isOpenPush);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // Transport or conversion errors land here: the progress closes and the
                // throwable's message is toasted.
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 登出
     */
    public void user_logout() {
        // The flag is reset before the request starts, so it stays false whether or not the logout
        // succeeds.
        AccountUtil.getInstance().setPushTokenHasUpdate(false);
        loginOut();
    }

    private void loginOut() {
        // Sends dev_id, token and the fixed type "1"; the device ID is read from the view's
        // context.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                //设备ID
                "dev_id", DeviceUtil.getDeviceID(view.getContext()),
                //用户登录令牌
                "token", AccountUtil.getInstance().getToken(),
                //登录端
                "type", "1"
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_logout(params);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                // respLogoutSuccess is called only for an HTTP 2xx status; other statuses show the
                // status text.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                } else {
                    view.respLogoutSuccess();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // Errors close the progress and show the throwable's message as a toast.
                view.dismissProgress();
                view.showToast(t.getMessage());
                if (t instanceof ApiException) {
                    ((ApiException) t).getErrorCode();
                }
            }
        });
    }
}
