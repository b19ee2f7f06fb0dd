/*
 * Supports the return-visit editing screen: saving an edited visit record and uploading picked
 * images. editReturnVisit posts the record through Retrofit and, on success, toasts the server
 * message and tells the view the record was updated. uploadFilePic sends local files through OkGo
 * to a URL built by getUrlFileParam, shows a horizontal progress dialog during the transfer, and
 * hands the returned image URLs to the view. The upload reply is parsed into a body whose key
 * selects success, logout or a message toast.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import android.app.ProgressDialog;
import android.net.Uri;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.eventbus.EventBusSend;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.MsgDigests;
import com.pridebex.beauty.manager.fragment.VisitAddFragment;
import com.pridebex.beauty.manager.model.RespUploadFileVo;
import com.pridebex.beauty.manager.network.APIService;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitAddAppointer extends BaseAppointer<VisitAddFragment> {
    public VisitAddAppointer(VisitAddFragment view) {
        super(view);
    }

    /**
     * 编辑回访记录
     */
    public void editReturnVisit(int id, String content, String remark, String image) {
        // Marks the record as visited by always sending isVisit "1"; id goes as text visitId,
        // while content, remark and image are sent as given.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                //用户登录令牌
                "token", AccountUtil.getInstance().getToken(),
                //回访记录ID
                "visitId", "" + id,
                //是否回访
                "isVisit", "1",
                //回访内容
                "content", content,
                //备注
                "remark", remark,
                //图片
                "image", image
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).editReturnVisit(params);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                } else {
                    // On HTTP 2xx the server's message from the parsed body is toasted before the
                    // view is told the record changed.
                    view.showToast(response.body().getMessage());
                    view.respUpdateVisitReport();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // A failed request hides the loading and content views and toasts the throwable's
                // message.
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * 文件上传图片上传
     */
    public void uploadFilePic(List<String> urlImages) {
        // Each path becomes a File in the same order; the files are not checked for existence
        // here.
        final List<File> files = new ArrayList<>();
        for (String url : urlImages) {
            File file = new File(url);
            files.add(file);
        }

        // The dialog cannot be cancelled by the user, so it stays on screen until one of the
        // callbacks below cancels it.
        final ProgressDialog pdDialog = new ProgressDialog(view.getBaseActivity());
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdDialog.setTitle("图片文件");
        pdDialog.setMessage("正在上传中……");
        pdDialog.setIndeterminate(false);
        pdDialog.setCancelable(false);
        pdDialog.show();
        // Upload type 1 is placed in the URL by getUrlFileParam and sent again as a form field;
        // the request is tagged with this appointer.
        PostRequest<String> stringPostRequest = OkGo.<String>post(getUrlFileParam(1)).tag(this);
        stringPostRequest
                .params("token", AccountUtil.getInstance().getToken())
                .params("type", "1")
                .addFileParams("file", files)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        pdDialog.cancel();
                        // The raw JSON text is parsed with Gson into RespUploadFileVo; a null
                        // result ends the callback with no feedback, after the dialog has already
                        // closed.
                        RespUploadFileVo resp = Gsons.get().fromJson(response.body(), RespUploadFileVo.class);
                        if (resp == null) {
                            return;
                        }
                        // key 1: URLs are collected in server order. Missing or empty data still
                        // passes an empty list to the view.
                        if (resp.key == 1) {
                            List<String> list = new ArrayList<>();
                            if (resp.data != null && resp.data.size() > 0) {

                                for (RespUploadFileVo.DataBean bean : resp.data) {
                                    list.add(bean.getUrl());
                                }
                            }
                            view.respUpdatePics(list);
                        } else if (resp.key == 4) {
                            // key 4 broadcasts a logout message over the event bus instead of
                            // updating the view.
                            EventBusSend.sendMsgLogout();
                        } else {
                            // Other keys show the server's message from the parsed body.
                            view.showToast(resp.message);
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        // fraction runs from 0 to 1 and is scaled to the dialog's percent,
                        // truncating: 0.456 gives 45.
                        pdDialog.setProgress((int) (progress.fraction * 100));
                    }

                    @Override
                    public void onFinish() {
                        // onFinish follows the success or error callback, so cancelling here too
                        // closes the dialog once the request ends.
                        super.onFinish();
                        pdDialog.cancel();
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        // No message is shown for errors; the base handling runs, then the dialog
                        // closes.
                        super.onError(response);
                        pdDialog.cancel();
                    }
                });
    }

    /**
     * Builds the signed upload URL: base URL plus the upload path, then type, token, device ID,
     * app version and channel_app 2 as query parameters.
     */
    public static String getUrlFileParam(int type) {
        String deviceId = F.DEVICE_ID;
        String version = F.VERSION;
        Uri.Builder builder = Uri.parse(F.BASE_URL + "/anyue/upload_file_to_qiniu").buildUpon();
        builder.appendQueryParameter("type", type + "");
        builder.appendQueryParameter("token", AccountUtil.getInstance().getToken());
        builder.appendQueryParameter("device_id", F.DEVICE_ID);
        builder.appendQueryParameter("version", F.VERSION);
        builder.appendQueryParameter("channel_app", "2");
        // The signature is the MD5 of the first five characters of the device ID, the whole device
        // ID, "2" and the version, with "1" appended; a device ID shorter than five characters
        // makes substring throw.
        String pre = MsgDigests.md5(deviceId.substring(0, 5) + deviceId + "2" + version);
        String end = "1";
        builder.appendQueryParameter("signature", pre + end);
        return builder.toString();
    }
}
