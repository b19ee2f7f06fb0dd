/*
 * Uploads a voice recording and any picked images and videos to the server in stages, then builds
 * a JSON summary of the uploaded files for the caller. begin() starts a chain: the recording goes
 * first as type 3, then each video in its own request as type 2, then all images together in one
 * type 1 request, after which the listener's onSuccessUP fires. Each stage writes the returned
 * URL, name and size onto its FilePathBean, and the recording and any video that already has a URL
 * are skipped, so retry() after onFailedUp resumes from the first pending one. The upload lists
 * come from setLocalMedia and the summary's appointment fields from setNameInfo, both needed
 * before getStringJson.
 */
package com.pridebex.beauty.manager.network;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.eventbus.EventBusSend;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.MsgDigests;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.model.RespUploadFileVo;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateFileMgr {

    /**
     * Supplies the activity for progress dialogs and the login page, and shows server error
     * toasts.
     */
    private BaseFragment fragment;
    private String mcustomerId;
    private String mappointment_id;
    private String mdoctorId;
    private String mname;
    private String mphone;
    private String mremark;
    /**
     * Zero here and in mpatientId means unset; getStringJson then leaves the key out of the JSON.
     */
    private int mappointmentType;
    private int mpatientId;

    /**
     * Stays null until setRecordPath runs; while null, uploadFileRecord only shows a toast and
     * getStringJson returns null.
     */
    private FilePathBean recordFileBean;
    /**
     * Both lists are null until setLocalMedia runs; the upload methods treat null as empty, but
     * getStringJson iterates them directly, so setLocalMedia must have been called first.
     */
    private List<FilePathBean> picFileList;
    private List<FilePathBean> videoFileList;
    private String signVoiceJson;
    private int misPass;

    /**
     * Set true when a request is sent and false in that request's onFinish.
     */
    private boolean isUpdating;

    public boolean isUpdating() {
        return isUpdating;
    }

    public UpdateFileMgr(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds a new instance on every call rather than sharing one, with the recording and media
     * already sorted into beans.
     */
    public static UpdateFileMgr getInstance(BaseFragment fragment, String recordPath, long recordDuration, List<LocalMedia> mediaList) {
        UpdateFileMgr uplodInstance = new UpdateFileMgr(fragment);
        uplodInstance.setRecordPath(recordPath, recordDuration);
        uplodInstance.setLocalMedia(mediaList);
        return uplodInstance;
    }

    /**
     * 录音文件
     */
    public void setRecordPath(String recordPath, long recordDuration) {
        this.recordFileBean = new FilePathBean(recordPath, recordDuration);
    }

    /**
     * 图片与视频列表
     */
    public void setLocalMedia(List<LocalMedia> mdataList) {
        // Both lists are replaced before the null check, so a null argument leaves empty lists
        // rather than entries from an earlier call.
        videoFileList = new ArrayList<>();
        picFileList = new ArrayList<>();
        // The recorder's attachment list is null when nothing was picked.
        if (mdataList == null) return;
        for (LocalMedia media : mdataList) {
            // Only items classed as images go to picFileList; every other type, videos and
            // anything else, goes to videoFileList.
            if (PictureMimeType.getMimeType(media.getMimeType()) == PictureConfig.TYPE_IMAGE) {
                FilePathBean bean = new FilePathBean(getImageRealPath(media), media.getDuration());
                picFileList.add(bean);
            } else {
                FilePathBean bean = new FilePathBean(getImageRealPath(media), media.getDuration());
                videoFileList.add(bean);
            }
        }
    }

    /**
     * 图片媒体处理
     */
    public String getImageRealPath(LocalMedia media) {
        // On Android 10 and above the path from getAndroidQToPath is used with no fallback; below
        // it the real path is preferred, falling back to getPath when it is empty.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            return media.getAndroidQToPath();
        } else {
            if (TextUtils.isEmpty(media.getRealPath())) {
                return media.getPath();
            } else {
                return media.getRealPath();
            }
        }
    }


    /**
     * 设置上传关联信息
     */
    public void setNameInfo(String customerId, String appointmentId, String doctorId, String name, String mobile, String remark, int appointmentType, int patientId,String signVoiceJson) {
        this.mcustomerId = customerId;
        this.mappointment_id = appointmentId;
        this.mname = name;
        this.mphone = mobile;
        this.mremark = remark;
        this.mdoctorId = doctorId;
        this.signVoiceJson = signVoiceJson;
        this.mappointmentType = appointmentType;
        this.mpatientId = patientId;
    }

    /**
     * Returns null when there is no recording or when building the JSON throws; otherwise the
     * recording's fields sit at the top level and every video and image becomes an entry in
     * "list".
     */
    public String getStringJson(){
        if(recordFileBean == null ){
            return null;
        }
        String info = null;
        JSONObject obj = new JSONObject();
        try {
            // An empty or null customer or appointment id is sent as the string "-1" instead of
            // being dropped.
            obj.put("customerId", TextUtils.isEmpty(mcustomerId) ? "-1" : mcustomerId);
            obj.put("appointment_id", TextUtils.isEmpty(mappointment_id) ? "-1" : mappointment_id);
            obj.put("doctorId", mdoctorId);
            obj.put("phone", mphone);
            obj.put("signVoice", signVoiceJson);
            obj.put("customerName", mname);
            obj.put("remark", mremark);
            // org.json removes a key when put is given null, so a zero type or patient id omits
            // the key, while 5 becomes the string "5".
            obj.put("appointmentType", mappointmentType == 0 ? null : mappointmentType + "");
            obj.put("patientId", mpatientId == 0 ? null : mpatientId + "");

            obj.put("type", 3);
            obj.put("fileName", recordFileBean.fname);
            obj.put("url", recordFileBean.urlWeb);
            obj.put("duration", recordFileBean.duration);
            // Only the recording carries a hash; the video and image upload handlers never store
            // one.
            obj.put("hash", recordFileBean.hash);

            JSONArray listObj = new JSONArray();
            // Videos are added before images, each tagged with the same type code used for its
            // upload request.
            for (FilePathBean bean : videoFileList) {
                JSONObject itemObj = new JSONObject();
                itemObj.put("type", 2);
                itemObj.put("url", bean.urlWeb);
                itemObj.put("fileName", bean.fname);
                itemObj.put("duration", bean.duration);
                listObj.put(itemObj);
            }
            for (FilePathBean bean : picFileList) {
                JSONObject itemObj = new JSONObject();
                itemObj.put("type", 1);
                itemObj.put("url", bean.urlWeb);
                itemObj.put("fileName", bean.fname);
                itemObj.put("duration", bean.duration);
                listObj.put(itemObj);
            }
            obj.put("list", listObj);
            info = obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }


    /**
     * pathLocal and duration are fixed at construction; urlWeb, fname, fsize and hash are filled
     * from the server reply, and a non-empty urlWeb marks the file as uploaded.
     */
    public static class FilePathBean {
        public String pathLocal;
        public long duration;

        public String urlWeb;
        public String fname;
        public String fsize;
        public String hash;

        public FilePathBean(String path, long duration) {
            this.pathLocal = path;
            this.duration = duration;
        }

        public boolean hasWebUrl() {
            return !TextUtils.isEmpty(urlWeb);
        }
    }

    /**
     * onSuccessUP fires once after the whole chain; onFailedUp fires on an unparsable body, an
     * error key, an empty data list or a network error, and the chain then stops.
     */
    public interface OnUpdateResultListener {
        void onSuccessUP(UpdateFileMgr updateFileMgr);

        void onFailedUp(UpdateFileMgr updateFileMgr);
    }

    private OnUpdateResultListener listener;

    public void setListener(OnUpdateResultListener listener) {
        this.listener = listener;
    }

    /**
     * Restarts the chain; the recording and videos that already have URLs are not sent again.
     */
    public void retry() {
        begin();
    }

    public void begin() {
        uploadFileRecord();
    }

    /**
     * 上传录音
     */
    public void uploadFileRecord() {
        // When logged out this opens the login page and returns without calling the listener, so
        // the caller gets no success or failure callback.
        if (!AccountUtil.getInstance().hasLogin()) {
            AppPageDispatch.beginLogin(fragment.getBaseActivity());
            return;
        }

        if (recordFileBean == null) {
            fragment.showToast("暂无录音文件");
            return;
        }

        // An already uploaded recording goes straight on to the videos.
        if (recordFileBean.hasWebUrl()) {
            uploadFileVideo();
            return;
        }

        final ProgressDialog pdDialog = new ProgressDialog(fragment.getBaseActivity());
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdDialog.setTitle("录音文件");
        pdDialog.setMessage("正在上传中……");
        pdDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot dismiss the dialog while the upload runs.
        pdDialog.setCancelable(false);
        pdDialog.show();
        isUpdating = true;
        // The request is tagged with this instance so OkGo can cancel it by tag; token and type
        // travel both in the query string and as form fields.
        OkGo.<String>post(getUrlFileParam(3)).tag(this)
                .params("token", AccountUtil.getInstance().getToken())
                .params("type", "3")
                .params("file", new File(recordFileBean.pathLocal))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        pdDialog.cancel();
                        // Gson yields null for an empty body, which is reported as a failure.
                        RespUploadFileVo vo = Gsons.get().fromJson(response.body(), RespUploadFileVo.class);
                        if (vo == null) {
                            if (listener != null) {
                                listener.onFailedUp(UpdateFileMgr.this);
                            }
                            return;
                        }
                        // Key 1 means success, key 4 broadcasts a logout without calling the
                        // listener, and any other key shows the server message and fails.
                        if (vo.key == 1) {

                            // Only the first returned entry is used for the recording.
                            if (vo.data != null && vo.data.size() > 0) {
                                //如果成功的话，回调是回一个文件数组的
                                recordFileBean.urlWeb = vo.data.get(0).getUrl();
                                recordFileBean.fname = vo.data.get(0).fname;
                                recordFileBean.fsize = vo.data.get(0).fsize;
                                recordFileBean.hash = vo.data.get(0).hash;
                            } else {
                                if (listener != null) {
                                    listener.onFailedUp(UpdateFileMgr.this);
                                }
                                return;
                            }

                            uploadFileVideo();
                        } else if (vo.key == 4) {
                            EventBusSend.sendMsgLogout();
                        } else {
                            fragment.showToast(vo.message);
                            if (listener != null) {
                                listener.onFailedUp(UpdateFileMgr.this);
                            }
                        }

                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        // fraction runs from 0 to 1, so 0.375 shows as 37 after truncation.
                        pdDialog.setProgress((int) (progress.fraction * 100));
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after onSuccess or onError, so the dialog is
                        // cancelled on every ending path.
                        super.onFinish();
                        isUpdating = false;
                        pdDialog.cancel();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        pdDialog.cancel();
                        if (listener != null) {
                            listener.onFailedUp(UpdateFileMgr.this);
                        }
                    }
                });
    }

    /**
     * 上传文件录像
     */
    public void uploadFileVideo() {

        if (!AccountUtil.getInstance().hasLogin()) {
            AppPageDispatch.beginLogin(fragment.getBaseActivity());
            return;
        }
        // With no videos the chain moves straight to the images.
        if (videoFileList == null || videoFileList.size() == 0) {
            uploadFilePic();
            return;
        }
        // Only the first video without a URL is sent; its success calls this method again, so
        // videos go one request each in list order, e.g. with three videos where the second is
        // already uploaded, the first is sent, then the third, then the images.
        boolean allFinish = true;
        for (FilePathBean bean : videoFileList) {
            if (bean.hasWebUrl()) {
                continue;
            }
            allFinish = false;
            updateMp4Sub(bean);
            break;
        }
        if (allFinish) {
            uploadFilePic();
        }
    }

    public void updateMp4Sub(final FilePathBean filePathBean) {
        // A null bean just re-enters the video step without sending anything.
        if (filePathBean == null) {
            uploadFileVideo();
            return;
        }
        final ProgressDialog pdDialog = new ProgressDialog(fragment.getBaseActivity());
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdDialog.setTitle("视频文件");
        pdDialog.setMessage("正在上传中……");
        pdDialog.setIndeterminate(false);
        pdDialog.setCancelable(false);
        pdDialog.show();
        isUpdating = true;
        OkGo.<String>post(getUrlFileParam(2)).tag(this)
                .params("token", AccountUtil.getInstance().getToken())
                .params("type", "2")
                .params("file", new File(filePathBean.pathLocal))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        pdDialog.cancel();

                        RespUploadFileVo vo = Gsons.get().fromJson(response.body(), RespUploadFileVo.class);
                        if (vo == null) {
                            if (listener != null) {
                                listener.onFailedUp(UpdateFileMgr.this);
                            }
                            return;
                        }
                        if (vo.key == 1) {
                            if (vo.data != null && vo.data.size() > 0) {
                                // Each entry overwrites the same bean, so when the server returns
                                // several entries the last one's values remain.
                                for (RespUploadFileVo.DataBean bean : vo.data) {
                                    filePathBean.urlWeb = bean.getUrl();
                                    filePathBean.fname = bean.fname;
                                    filePathBean.fsize = bean.fsize;
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailedUp(UpdateFileMgr.this);
                                }
                                return;
                            }
                            // Re-entering the video step picks the next video still lacking a URL,
                            // or moves on to the images once none remain.
                            uploadFileVideo();
                        } else if (vo.key == 4) {
                            EventBusSend.sendMsgLogout();
                        } else {
                            fragment.showToast(vo.message);
                            if (listener != null) {
                                listener.onFailedUp(UpdateFileMgr.this);
                            }
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        pdDialog.setProgress((int) (progress.fraction * 100));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        isUpdating = false;
                        pdDialog.cancel();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        pdDialog.cancel();
                        if (listener != null) {
                            listener.onFailedUp(UpdateFileMgr.this);
                        }
                    }
                });
    }

    /**
     * 上传图片
     */
    public void uploadFilePic() {

        if (!AccountUtil.getInstance().hasLogin()) {
            AppPageDispatch.beginLogin(fragment.getBaseActivity());
            return;
        }

        // No images means the chain is complete and succeeds at once.
        if (picFileList == null || picFileList.size() == 0) {
            if (listener != null) {
                listener.onSuccessUP(this);
            }
            return;
        }

        boolean isAllFinish = true;
        List<File> files = new ArrayList<>();
        // Every image file is collected, including ones that already have a URL, so when any image
        // is pending all of them are sent again in one request.
        for (FilePathBean bean : picFileList) {
            if (!bean.hasWebUrl()) {
                isAllFinish = false;
            }
            files.add(new File(bean.pathLocal));
        }
        // When each image already has a URL, success is reported without a request.
        if (isAllFinish) {
            if (listener != null) {
                listener.onSuccessUP(this);
            }
            return;
        }
        final ProgressDialog pdDialog = new ProgressDialog(fragment.getBaseActivity());
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdDialog.setTitle("图片文件");
        pdDialog.setMessage("正在上传中……");
        pdDialog.setIndeterminate(false);
        pdDialog.setCancelable(false);
        pdDialog.show();
        isUpdating = true;
        OkGo.<String>post(getUrlFileParam(1)).tag(this)
                .params("token", AccountUtil.getInstance().getToken())
                .params("type", "1")
                .addFileParams("file", files)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        pdDialog.cancel();
                        RespUploadFileVo vo = Gsons.get().fromJson(response.body(), RespUploadFileVo.class);
                        if (vo == null) {
                            if (listener != null) {
                                listener.onFailedUp(UpdateFileMgr.this);
                            }
                            return;
                        }
                        if (vo.key == 1) {
                            // The reply must hold at least one entry per image, and entries are
                            // matched to images by position, e.g. three images with four entries
                            // fill all three and ignore the fourth, while two entries count as a
                            // failure.
                            if (vo.data != null && vo.data.size() >= picFileList.size()) {
                                for (RespUploadFileVo.DataBean bean : vo.data) {
                                    int inx = vo.data.indexOf(bean);
                                    if (inx < picFileList.size()) {
                                        picFileList.get(inx).urlWeb = bean.getUrl();
                                        picFileList.get(inx).fname = bean.fname;
                                        picFileList.get(inx).fsize = bean.fsize;
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailedUp(UpdateFileMgr.this);
                                }
                                return;
                            }
                            // Success is reported once the images are stored, which ends the
                            // chain.
                            if (listener != null) {
                                listener.onSuccessUP(UpdateFileMgr.this);
                            }
                        } else if (vo.key == 4) {
                            EventBusSend.sendMsgLogout();
                        } else {
                            fragment.showToast(vo.message);
                            if (listener != null) {
                                listener.onFailedUp(UpdateFileMgr.this);
                            }
                        }

                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        pdDialog.setProgress((int) (progress.fraction * 100));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        pdDialog.cancel();
                        isUpdating = false;
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        pdDialog.cancel();
                        if (listener != null) {
                            listener.onFailedUp(UpdateFileMgr.this);
                        }
                    }
                });
    }

    /**
     * Builds the upload URL on the fixed endpoint, adding the file type, token, device id,
     * version, channel 2 and a signature as query parameters.
     */
    public static String getUrlFileParam(int type) {
        String deviceId = F.DEVICE_ID;
        String version = F.VERSION;
        String path = F.BASE_URL + "/anyue/upload_file_to_qiniu";
        Uri.Builder build = Uri.parse(path).buildUpon();
        build.appendQueryParameter("type", (type) + "");
        build.appendQueryParameter("token", AccountUtil.getInstance().getToken());
        build.appendQueryParameter("device_id", F.DEVICE_ID);
        build.appendQueryParameter("version", F.VERSION);
        build.appendQueryParameter("channel_app", "2");

        // 签名：md5(设备Id前5位 + 设备Id + 渠道号 + 版本号)，末尾追加 "1"
        String sign = MsgDigests.md5(deviceId.substring(0, 5) + deviceId + "2" + version) + "1";
        // The channel "2" in the hashed text matches the channel_app parameter above, so changing
        // one without the other changes what is signed.
        build.appendQueryParameter("signature", sign);
        return build.toString();
    }

}
