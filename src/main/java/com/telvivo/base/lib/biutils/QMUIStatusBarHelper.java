/*
 * Status-bar helpers: switching to dark icons and reading the platform's status-bar height.
 */
package com.telvivo.base.lib.biutils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具
 */
public class QMUIStatusBarHelper {

    /**
     * 状态栏深色图标（浅色模式），API 23 起支持
     */
    public static boolean setStatusBarLightMode(Activity activity) {
        // Returns false below API 23, where the light-status-bar flag does not exist, leaving the
        // choice of a fallback to the caller.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    public static int getStatusbarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks the dimension up by name in the android package and returns 0 when that resource
        // is absent.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
