/*
 * Thin wrappers over android.util.Log; the single-argument forms log under the fixed tag LogUtil.
 */
package com.telvivo.base.lib.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void D(String tag, String msg) {
        // String.valueOf turns a null message into the text null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void E(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void E(String msg) {
        E(TAG, msg);
    }

    public static void I(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
