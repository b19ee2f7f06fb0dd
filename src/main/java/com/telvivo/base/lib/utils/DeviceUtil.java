/*
 * Supplies a device identifier and the app version name, with fixed fallbacks when the system
 * gives nothing usable.
 */
package com.telvivo.base.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtil {

    /** ANDROID_ID；取不到时用保存下来的随机 id */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An ANDROID_ID that is null or shorter than five characters is not used; the fallback is
        // a 32-character hex UUID, saved in the device preferences and reused afterwards.
        if (id != null && id.length() >= 5) return id;
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing package and a null version name both report 1.0.
            return name == null ? "1.0" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0";
        }
    }
}
