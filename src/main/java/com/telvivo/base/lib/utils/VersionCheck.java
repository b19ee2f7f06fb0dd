/*
 * Makes no version request: check immediately calls the listener's onStartPage on the calling
 * thread, and does nothing else.
 */
package com.telvivo.base.lib.utils;

import android.app.Activity;

/**
 * 版本检查：服务器没有版本接口，直接进入页面
 */
public class VersionCheck {

    public interface OnVersionCheckListener {
        void onStartPage();

        void onErrorMsg(String errorMsg);
    }

    public VersionCheck(Activity activity, String appName) {
    }

    public void check(OnVersionCheckListener listener) {
        listener.onStartPage();
    }
}
