/*
 * Uploads the stored push device token to the server from a started service, retrying on a timer
 * until an account flag records success. onStartCommand reads the token from AccountUtil, replaces
 * any running Timer and schedules SendDevTokenTask. Each tick checks the flag and shuts everything
 * down once it is set; otherwise it re-reads an empty token and calls sedDevToken. A successful
 * HTTP response sets the flag and stops the service, and the next tick then cancels the timer.
 */
package com.pridebex.beauty.manager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.pridebex.beauty.manager.network.APIService;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发送推送token到服务器
 */
public class PushTokenService extends Service {

    /**
     * Device token sent as dev_token; it starts empty and is refreshed from AccountUtil on every
     * start command.
     */
    private String umengToken;
    private int mPushType = 2;
    private Timer timer;

    public PushTokenService() {
        umengToken = "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        umengToken = AccountUtil.getInstance().getPushToken();
        mPushType = AccountUtil.getInstance().getPushTokenType();
        // Cancelling the old Timer keeps repeated starts from running two upload loops side by
        // side.
        if (timer != null) timer.cancel();
        timer = new Timer();
        SendDevTokenTask task = new SendDevTokenTask();
        // The first upload attempt runs after 1 s, then every 5 s until the push-token-updated
        // flag is set. Each start command cancels the previous Timer, then builds its own Timer
        // and task.
        timer.schedule(task, 1000, 1000 * 5);
        return super.onStartCommand(intent, flags, startId);
    }

    public class SendDevTokenTask extends TimerTask {

        @Override
        public void run() {
            //如果推送已经更新 结束task
            if(AccountUtil.getInstance().isPushTokenUpdate()){
                // Cancelling the Timer ends further ticks, and stopSelf ends the service; both are
                // needed because the timer thread outlives stopSelf.
                timer.cancel();
                stopSelf();
                this.cancel();
                return;
            }
            // Re-read while empty, so a token registered after the start is picked up.
            if(TextUtils.isEmpty(umengToken)) umengToken = AccountUtil.getInstance().getPushToken();
            sedDevToken();
        }
    }

    private void sedDevToken() {
        String token = AccountUtil.getInstance().getToken();
        // While either the push token or the login token is empty the tick does nothing, and the
        // next tick five seconds later tries again.
        if(TextUtils.isEmpty(umengToken) || TextUtils .isEmpty(token)) return;
        UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();

        // dev_type is fixed at "2", and send_status is the cached user info's value turned into a
        // decimal string.
        Map<String, String> map = Datas.paramsOf("token", token,
                "dev_type", "2",
                "dev_id", DeviceUtil.getDeviceID(this),
                "dev_token", umengToken,
                "send_status", "" + userInfoBean.send_status);

        ServiceUtil.createService(APIService.class)
                .user_upUmeng(map)
                .enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        // Any non-2xx status leaves the flag unset, so the timer retries; the
                        // response body is not inspected, so any 2xx counts as success.
                        if (!response.isSuccessful()) {
                            return;
                        }
                        AccountUtil.getInstance().setPushTokenHasUpdate(true);
                        stopSelf();
                    }

                    // A network failure is ignored here; the next timer tick sends the request
                    // again.
                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                    }
                });
    }

    class MyBinder extends Binder implements DevTokenListener {

        @Override //设备token发送成功回调
        public void onDevTokenSendSuccess() {

        }
    }

    interface DevTokenListener {
        void onDevTokenSendSuccess();
    }
}
