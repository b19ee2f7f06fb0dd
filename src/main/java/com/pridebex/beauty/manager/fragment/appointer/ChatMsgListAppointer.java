/*
 * Loads chat logs with one other user, sends messages, and polls for new ones.
 * appB_findUserLogsList fetches a page of logs under the isLoading guard, records the target user,
 * and on page 1 keeps the first entry's time in createTimeNew. uploadFilePic uploads picked images
 * through OkGo, and respImageUrls joins the returned URLs into one type 2 sendMessage call.
 * startTimer runs checkfindUserLogsList on the UI thread every few seconds. It fetches only the
 * newest entry and compares its time with createTimeNew. Polling does nothing until
 * appB_findUserLogsList has set a nonzero mToUserId, and stopTimer must be called to end it.
 */
package com.pridebex.beauty.manager.fragment.appointer;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.eventbus.EventBusSend;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Gsons;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.fragment.ChatMsgListFragment;
import com.pridebex.beauty.manager.model.MessageLogVo;
import com.pridebex.beauty.manager.model.RespUploadFileVo;
import com.pridebex.beauty.manager.network.APIService;
import com.pridebex.beauty.manager.network.UpdateFileMgr;
import com.pridebex.beauty.manager.utils.PhotoLuckUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatMsgListAppointer extends BaseAppointer<ChatMsgListFragment> {
    /**
     * Set before a log request and cleared in both callbacks, so a second appB_findUserLogsList
     * call while one is pending is dropped, not queued.
     */
    private boolean        isLoading;
    /**
     * Time of the first entry from the last page 1 load; stays null until a page 1 load returns at
     * least one entry, and is read by checkfindUserLogsList.
     */
    private String         createTimeNew;
    /**
     * Last user passed to appB_findUserLogsList; starts at 0, which makes the polling tick a
     * no-op.
     */
    private int            mToUserId;
    private Timer          timer;

    public ChatMsgListAppointer(ChatMsgListFragment view) {
        super(view);
    }

    /**
     * Sends token, toUserId, page and pageSize as strings. Both callbacks hide the view's
     * indicators before anything else, and the target user is stored even if the call is skipped
     * later.
     */
    public void appB_findUserLogsList(final int toUserId, final int page, final int pageSize) {
        if (isLoading) return;
        isLoading = true;
        mToUserId = toUserId;
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "toUserId", toUserId + "", "page", page + "", "pageSize", pageSize + "");
        Call<ApiResponseBody<List<MessageLogVo>>> call = ServiceUtil.createService(APIService.class).messageLog(params);
        call.enqueue(new Callback<ApiResponseBody<List<MessageLogVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<MessageLogVo>>> call, Response<ApiResponseBody<List<MessageLogVo>>> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                // Cleared before the result is checked, so an error body or a null page 1 result
                // still frees the guard for the next request.
                isLoading = false;
                if (response.isSuccessful()) {
                    List<MessageLogVo> respData = response.body().getResult();
                    if (page == 1) {
                        // A null page 1 result returns without calling respListData; on other
                        // pages a null result is still passed to the view.
                        if (respData == null) return;
                        // If page 1 returns entries whose first time is T, createTimeNew becomes T
                        // and later polls compare against T.
                        if (respData.size() > 0) createTimeNew = respData.get(0).time;
                    }
                    view.respListData(response.body().getResult());
                } else {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<MessageLogVo>>> call, Throwable t) {
                isLoading = false;
                view.dismissProgress();
                view.inVisibleLoading();
                view.visibleNoData();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    public void sendMessage(final int toUserId, final int type, final String content) {
        // Only type 1 rejects empty content; type 2 comes from respImageUrls, which builds its
        // content from upload URLs.
        if (type == 1 && TextUtils.isEmpty(content)) return;
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "toUserId", toUserId + "", "type", type + "", "content", content);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).sendMessage(params);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.inVisibleAll();
                if (response.isSuccessful()) {
                    // The view receives the content it sent, not data from the response body.
                    view.respSend(content);
                } else {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleLoading();
                view.visibleNoData();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Joins the uploaded URLs with commas and sends them as one type 2 message; an empty URL list
     * sends nothing.
     */
    private void respImageUrls(int toUserId, RespUploadFileVo data) {
        if (data.data == null || data.data.size() <= 0) return;
        StringBuffer sb = new StringBuffer();
        for (RespUploadFileVo.DataBean bean : data.data) {
            sb.append(bean.getUrl() + ",");
        }
        if (sb.length() == 0) return;
        // Drops the trailing comma: URLs a and b give "a,b," and then "a,b".
        sb.deleteCharAt(sb.length() - 1);
        sendMessage(toUserId, 2, sb.toString());
    }

    public void uploadFilePic(final int toUserId, List<LocalMedia> mediaList) {
        // A null or empty selection returns quietly. A logged-out user is sent to login before any
        // file is read.
        if (mediaList == null || mediaList.size() == 0) return;
        if (!AccountUtil.getInstance().hasLogin()) {
            AppPageDispatch.beginLogin(view.getBaseActivity());
            return;
        }
        List<File> list = new ArrayList<>();
        for (LocalMedia bean : mediaList) {
            // Each picked item maps to one File in the same order, using its resolved local path.
            String imagePath = PhotoLuckUtil.getImageRealPath(bean);
            list.add(new File(imagePath));
        }
        // The horizontal dialog cannot be cancelled by the user. It is fed by uploadProgress and
        // closed by the success, error and finish callbacks.
        final ProgressDialog pdDialog = new ProgressDialog(view.getBaseActivity());
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pdDialog.setTitle("图片文件");
        pdDialog.setMessage("正在上传中……");
        pdDialog.setIndeterminate(false);
        pdDialog.setCancelable(false);
        pdDialog.show();
        // Posts the token, type 1 and every file under the same "file" key. Tagging with this
        // appointer lets OkGo cancel the request by that tag.
        PostRequest postRequest = OkGo.post(UpdateFileMgr.getUrlFileParam(1))
                .tag(this)
                .params("token", AccountUtil.getInstance().getToken())
                .params("type", 1 + "")
                .addFileParams("file", list);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                pdDialog.cancel();
                // Parses the raw body with Gson; a null parse result returns with no message.
                RespUploadFileVo data = Gsons.get().fromJson(response.body(), RespUploadFileVo.class);
                if (data == null) return;
                // Key 1 means success with URLs and key 4 raises a logout event. Any other key
                // shows the server's message.
                if (data.key == 1) {
                    respImageUrls(toUserId, data);
                } else if (data.key == 4) {
                    EventBusSend.sendMsgLogout();
                } else {
                    view.showToast(data.message);
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                // The fraction runs from 0 to 1, so 0.375 becomes 37 after the int cast.
                int percent = (int) (progress.fraction * 100.0f);
                pdDialog.setProgress(percent);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Cancelling here as well closes the dialog whatever the outcome.
                pdDialog.cancel();
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                pdDialog.cancel();
            }
        });
    }

    // Asks the view to refresh only when the newest message time differs from the last loaded one.
    public void checkfindUserLogsList(final int toUserId, final int page, final int pageSize) {
        // Runs without isLoading, progress or view-state calls, so polling does not disturb the
        // visible list. It only compares times and never updates createTimeNew.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "toUserId", toUserId + "", "page", page + "", "pageSize", pageSize + "");
        Call<ApiResponseBody<List<MessageLogVo>>> call = ServiceUtil.createService(APIService.class).messageLog(params);
        call.enqueue(new Callback<ApiResponseBody<List<MessageLogVo>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<MessageLogVo>>> call, Response<ApiResponseBody<List<MessageLogVo>>> response) {
                if (response.isSuccessful()) {
                    List<MessageLogVo> respData = response.body().getResult();
                    if (page == 1) {
                        if (respData == null) return;
                        if (respData.size() > 0) {
                            String ntime = respData.get(0).time;
                            // With no recorded time yet, any newest entry counts as new.
                            if (createTimeNew == null) {
                                view.updateMsg();
                            } else if (!createTimeNew.equals(ntime)) {
                                view.updateMsg();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<MessageLogVo>>> call, Throwable t) {
            }
        });
    }

    public void startTimer() {
        // Stopping first keeps at most one timer alive. The first tick comes after 6000 ms and
        // then every 3000 ms, at 6 s, 9 s, 12 s and so on.
        stopTimer();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                updateTimer();
            }
        }, 6000, 3000);
    }

    private void updateTimer() {
        // TimerTask runs on the Timer's own thread, so the check and its view calls are moved to
        // the UI thread.
        view.getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToUserId == 0) return;
                // Page 1 with pageSize 1 fetches just the newest entry for the time comparison.
                checkfindUserLogsList(mToUserId, 1, 1);
            }
        });
    }

    public void stopTimer() {
        if (timer != null) {
            // cancel stops future ticks, and purge drops cancelled tasks. Setting null lets
            // startTimer and stopTimer be called again.
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}
