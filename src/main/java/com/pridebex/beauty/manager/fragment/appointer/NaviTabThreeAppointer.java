/*
 * Backs NaviTabThreeFragment with avatar upload, unread message count and user profile loading. An
 * avatar change takes two requests in order. First, uploadFilePic posts the image file with OkGo
 * to a signed upload URL built by getUrlFileParam. Only when that reply has key 1 and at least one
 * file entry does it pass the first file URL to appB_uploadAvatar, which saves it on the account
 * through Retrofit. appB_countMessage and user_getUserInfo are separate token-only Retrofit
 * queries whose results go back through respCountMsg and respUserInfo.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import android.app.ProgressDialog;
import android.net.Uri;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.eventbus.EventBusSend;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.MsgDigests;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.fragment.NaviTabThreeFragment;
import com.pridebex.beauty.manager.model.CountMessageVo;
import com.pridebex.beauty.manager.model.RespUploadFileVo;
import com.pridebex.beauty.manager.network.APIService;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class NaviTabThreeAppointer extends BaseAppointer<NaviTabThreeFragment> {

    public NaviTabThreeAppointer(NaviTabThreeFragment fragment) {
        super(fragment);
    }

    /**
     * The login check comes before the path check, so a logged-out user is sent to the login page
     * even when no file was picked.
     */
    public void uploadFilePic(String filePath) {
        if (!AccountUtil.getInstance().hasLogin()) {
            AppPageDispatch.beginLogin(view.getBaseActivity());
            return;
        }
        if (filePath == null) {
            view.showToast("暂无头像文件");
            return;
        }
        // A horizontal, non-cancelable dialog shows percent progress while the file uploads, and
        // the callbacks below close it on success, error and finish.
        final ProgressDialog pdDialog = new ProgressDialog(view.getBaseActivity());
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdDialog.setTitle("头像图片");
        pdDialog.setMessage("正在上传中……");
        pdDialog.setIndeterminate(false);
        pdDialog.setCancelable(false);
        pdDialog.show();

        // Type 1 goes both into the URL query and into the "type" form field, together with the
        // token and the file as a multipart part.
        final String url = getUrlFileParam(1);
        // The request is tagged with this appointer, so OkGo can cancel it by that tag.
        PostRequest<String> stringPostRequest = OkGo
                .<String>post(url)
                .tag(this)
                .params("token", AccountUtil.getInstance().getToken())
                .params("type", "1")
                .params("file", new File(filePath));
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                pdDialog.cancel();
                // The body is parsed with the shared Gson instance; a body that parses to null
                // ends here without any message.
                RespUploadFileVo respUploadFileVo = Gsons.get().fromJson(response.body(),
                        RespUploadFileVo.class);
                if (respUploadFileVo == null) {
                    return;
                }
                // Key 1 means the upload succeeded, key 4 fires the logout event, and any other
                // key shows the server's message.
                if (respUploadFileVo.key == 1) {
                    if (respUploadFileVo.data != null && respUploadFileVo.data.size() > 0) {
                        String avatarUrl = respUploadFileVo.data.get(0).getUrl();
                        // 上传头像到服务器
                        appB_uploadAvatar(avatarUrl);
                    }
                } else if (respUploadFileVo.key == 4) {
                    EventBusSend.sendMsgLogout();
                } else {
                    view.showToast(respUploadFileVo.message);
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                // The fraction runs from 0 to 1, so 0.456 becomes 45 once the int cast drops the
                // decimals.
                pdDialog.setProgress((int) (progress.fraction * 100));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either onSuccess or onError, so the dialog closes on every
                // outcome, even when a branch above returns early.
                pdDialog.cancel();
            }


            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                pdDialog.cancel();
                // An error shows the response message, and appB_uploadAvatar is not called.
                view.showToast(response.message());
            }
        });
    }

    // 七牛上传地址
    private String getUrlFileParam(int type) {
        //校验
        String deviceId = F.DEVICE_ID;
        // The URL carries the type, token, device id, version and channel_app 2, then a signature
        // built from the same device id and version.
        String version = F.VERSION;
        Uri.Builder builder = Uri.parse(F.BASE_URL + "/jkgl/upload_file_to_qiniu").buildUpon();
        builder.appendQueryParameter("type", "" + type);
        builder.appendQueryParameter("token", AccountUtil.getInstance().getToken());
        builder.appendQueryParameter("device_id", F.DEVICE_ID);
        builder.appendQueryParameter("version", F.VERSION);
        builder.appendQueryParameter("channel_app", "2");
        // The signature is the MD5 of the device id's first five characters, the full device id,
        // the channel value "2" and the version, with "1" appended. substring(0, 5) needs
        // F.DEVICE_ID to have at least five characters.
        String signature = MsgDigests.md5(deviceId.substring(0, 5) + deviceId + "2" + version) + "1";
        builder.appendQueryParameter("signature", signature);
        return builder.toString();
    }

    public void appB_countMessage() {
        Map<String, String> stringMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        ServiceUtil.createService(APIService.class).appB_countMessage(stringMap).enqueue(new Callback<ApiResponseBody<CountMessageVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CountMessageVo>> call, retrofit2.Response<ApiResponseBody<CountMessageVo>> response) {
                view.dismissProgress();
                // A reply clears every indicator with inVisibleAll, then either hands over the
                // count or shows the status message.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respCountMsg(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CountMessageVo>> call, Throwable t) {
                // A failure only dismisses the progress indicator: no toast and no count update.
                view.dismissProgress();
            }
        });
    }

    // 上传头像到服务器
    public void appB_uploadAvatar(String avatar) {
        // uploadFilePic's success path calls this after its dialog is cancelled, so this separate
        // progress indicator covers the second request.
        view.showProgress();
        Map<String, String> stringMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "avatar", avatar);
        ServiceUtil.createService(APIService.class).appB_uploadAvatar(stringMap).enqueue(
                new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call,
                                           retrofit2.Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        view.inVisibleAll();
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        // On success only the server's message is shown; the fragment gets no
                        // callback.
                        view.showToast(response.body().getMessage());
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

    // 获取用户信息
    public void user_getUserInfo() {
        Map<String, String> stringMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        ServiceUtil.createService(APIService.class).user_getUserInfo(stringMap).enqueue(
                new Callback<ApiResponseBody<UserInfoBean>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<UserInfoBean>> call,
                                           retrofit2.Response<ApiResponseBody<UserInfoBean>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        // A 2xx reply delivers the parsed UserInfoBean through respUserInfo; other
                        // codes only show the status message.
                        view.respUserInfo(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<UserInfoBean>> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        // A failure hides both the loading view and all indicators, then shows the
                        // exception message.
                        view.inVisibleAll();
                        view.showToast(t.getMessage());
                    }
                });
    }
}
