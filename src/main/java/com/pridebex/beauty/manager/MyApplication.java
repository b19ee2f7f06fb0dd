/*
 * Process-wide setup run once in onCreate: it stores this Application for getInstance and calls
 * AccountUtil.init. It assigns the base URL from resources plus the device ID and app version,
 * initializes OkGo, and then tries push setup, where any failure is only logged.
 */
package com.pridebex.beauty.manager;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.pridebex.beauty.manager.umeng.PushManager;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.LogUtil;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment.
        instance = this;
        AccountUtil.init(this);
        F.BASE_URL = getString(R.string.base_url);
        F.DEVICE_ID = DeviceUtil.getDeviceID(this);
        F.VERSION = DeviceUtil.getAppVersion(this);
        OkGo.getInstance().init(this);
        try {
            PushManager.getInstance().initPush(this);
        } catch (Throwable t) {
            // Umeng needs its servers and a device (on a desktop JVM its classes fail to verify): run without push.
            LogUtil.E("initPush: " + t);
        }
    }
}
