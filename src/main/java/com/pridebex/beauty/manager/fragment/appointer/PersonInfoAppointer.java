/*
 * Reads and edits the logged-in user's profile for PersonInfoFragment, including uploading a new
 * avatar image. user_personInfo fetches the profile and passes it to respPerson. user_editUserInfo
 * posts the avatar and nickname with the token and reports through respEditInfo. uploadFilePic
 * sends the picked file through OkGo with a horizontal progress dialog. When the body key is 1 it
 * chains into user_editUserInfo with the uploaded URL, so an avatar change is two requests in
 * sequence. The Retrofit calls report transport failures as toasts and also hide every indicator.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import android.app.ProgressDialog;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.eventbus.EventBusSend;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Gsons;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.fragment.PersonInfoFragment;
import com.pridebex.beauty.manager.model.RespUploadFileVo;
import com.pridebex.beauty.manager.network.APIService;
import com.pridebex.beauty.manager.network.UpdateFileMgr;
import com.pridebex.beauty.manager.utils.PhotoLuckUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonInfoAppointer extends BaseAppointer<PersonInfoFragment> {
    public PersonInfoAppointer(PersonInfoFragment view) {
        super(view);
    }

    /**
     * Sends only the token, and on a 2xx reply the result object goes straight to respPerson.
     * Success clears the progress and loading indicators but, unlike failure, does not call
     * inVisibleAll.
     */
    public void user_personInfo() {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        ServiceUtil.createService(APIService.class).user_getUserInfo(map)
                .enqueue(new Callback<ApiResponseBody<UserInfoBean>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<UserInfoBean>> call, Response<ApiResponseBody<UserInfoBean>> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        view.respPerson(response.body().getResult());
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<UserInfoBean>> call, Throwable t) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        view.inVisibleAll();
                        view.showToast(t.getMessage());
                    }
                });
    }

    /**
     * Either field may be null, since uploadFilePic passes a null nickname. The parameters go to
     * the user_editAvatar endpoint, and a 2xx reply triggers respEditInfo with no data.
     */
    public void user_editUserInfo(String avatar, String nickname) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "avatar", avatar,
                "nickname", nickname);
        ServiceUtil.createService(APIService.class).user_editAvatar(map)
                .enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        view.dismissProgress();
                        view.inVisibleLoading();
                        if (!response.isSuccessful()) {
                            view.showToast(response.message());
                            return;
                        }
                        view.respEditInfo();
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

    /**
     * Does nothing for a null image and opens login instead when no user is logged in. Otherwise
     * it uploads the one picked image and, when the body's key is 1, saves the first returned
     * URL as the avatar.
     */
    public void uploadFilePic(LocalMedia media) {
        // Both guards return before any dialog or request is created, so a logged-out user sees
        // only the login page.
        if (media == null)  return;
        if (!AccountUtil.getInstance().hasLogin()) {
            AppPageDispatch.beginLogin(view.getBaseActivity());
            return;
        }
        // The upload takes a list because addFileParams accepts one. Here it holds exactly the
        // single file resolved from the picked media's path.
        List<File> list = new ArrayList<>();
        String path = PhotoLuckUtil.getImagePath(media);
        File file = new File(path);
        list.add(file);
        // The dialog is determinate and cannot be cancelled by the user. It stays up until
        // onSuccess, onError or onFinish closes it.
        ProgressDialog pdDialog = new ProgressDialog(view.getBaseActivity());
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdDialog.setTitle("图片文件");
        pdDialog.setMessage("正在上传中……");
        pdDialog.setIndeterminate(false);
        pdDialog.setCancelable(false);
        pdDialog.show();
        // The request is tagged with this appointer, so OkGo can cancel it by tag. The token and
        // type go as form fields next to the file.
        OkGo.<String>post(UpdateFileMgr.getUrlFileParam(1))
                .tag(this)
                .params("token", AccountUtil.getInstance().getToken())
                .params("type", "1")
                .addFileParams("file", list)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        // Closing the dialog first keeps it from sitting over the toast or over
                        // the progress shown by the follow-up user_editUserInfo call.
                        pdDialog.cancel();
                        // The body string is parsed here by hand rather than by a converter. When
                        // parsing yields null, the callback ends without a toast.
                        RespUploadFileVo vo = Gsons.get().fromJson(response.body(), RespUploadFileVo.class);
                        if (vo == null) return;
                        // key is the status code inside the JSON body, separate from the HTTP
                        // status. Only 1 starts the second request that stores the avatar URL.
                        if (vo.key == 1) {
                            // Uses only the first returned file's URL as the avatar and passes a
                            // null nickname. The outcome is then reported through
                            // user_editUserInfo's own progress, toasts and respEditInfo.
                            user_editUserInfo(vo.data.get(0).getUrl(), null);
                        } else if (vo.key == 4) {
                            // A key of 4 sends the logout message over the event bus instead of a
                            // toast. Any other key shows the body's message.
                            EventBusSend.sendMsgLogout();
                        } else {
                            view.showToast(vo.message);
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        // fraction runs from 0 to 1 and the dialog's default maximum is 100. So
                        // 0.375 becomes 37.5, and the int cast truncates it to 37.
                        pdDialog.setProgress((int) (progress.fraction * 100));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after onSuccess or onError, so this repeats the earlier
                        // cancel and covers any path that skipped it.
                        pdDialog.cancel();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        // An error closes the dialog and shows the response's message. No edit
                        // request follows.
                        pdDialog.cancel();
                        view.showToast(response.message());
                    }
                });
    }

}
