/*
 * Persists login state, the agreement flag and push token data in a private SharedPreferences file
 * named account. A singleton holds that file, and init must create it before getInstance returns
 * anything but null. Every setter uses apply, so the in-memory value changes at once and the disk
 * write happens later.
 */
package com.telvivo.base.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telvivo.base.lib.model.UserInfoBean;

/**
 * 登录账号信息，保存在 SharedPreferences（应用启动时 init）
 */
public class AccountUtil {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_PROTOCOL_AGREE = "protocol_agree";
    private static final String KEY_PUSH_TOKEN = "push_token";
    private static final String KEY_PUSH_TOKEN_TYPE = "push_token_type";
    private static final String KEY_PUSH_TOKEN_UPDATE = "push_token_update";

    private static AccountUtil sInstance;
    private final SharedPreferences sp;

    /**
     * The application context is used so that the static instance does not keep an activity alive.
     */
    private AccountUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        sInstance = new AccountUtil(context);
    }

    public static AccountUtil getInstance() {
        return sInstance;
    }

    public String getToken() {
        return sp.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        sp.edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * Logged in means a non-empty token; a missing key reads as empty, so a fresh install reports
     * false.
     */
    public boolean hasLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /** 没有缓存时返回 null */
    public UserInfoBean getUserInfo() {
        // The bean is stored as Gson JSON; passing null to setUserInfo removes the key, which
        // reads back here as null.
        String json = sp.getString(KEY_USER_INFO, null);
        return json == null ? null : Gsons.get().fromJson(json, UserInfoBean.class);
    }

    public void setUserInfo(UserInfoBean userInfo) {
        sp.edit().putString(KEY_USER_INFO, userInfo == null ? null : Gsons.get().toJson(userInfo)).apply();
    }

    /** 退出登录：清除 token 和用户信息 */
    public void logout() {
        // Protocol agreement and the push token entries survive logout; only these two keys are
        // removed.
        sp.edit().remove(KEY_TOKEN).remove(KEY_USER_INFO).apply();
    }

    public boolean isProtocolAgree() {
        return sp.getBoolean(KEY_PROTOCOL_AGREE, false);
    }

    public void setProtocolAgree(boolean agree) {
        sp.edit().putBoolean(KEY_PROTOCOL_AGREE, agree).apply();
    }

    public String getPushToken() {
        return sp.getString(KEY_PUSH_TOKEN, "");
    }

    public void setPushToken(String pushToken) {
        sp.edit().putString(KEY_PUSH_TOKEN, pushToken).apply();
    }

    public int getPushTokenType() {
        // Reads 0 when nothing has been stored under this key.
        return sp.getInt(KEY_PUSH_TOKEN_TYPE, 0);
    }

    public boolean isPushTokenUpdate() {
        return sp.getBoolean(KEY_PUSH_TOKEN_UPDATE, false);
    }

    public void setPushTokenHasUpdate(boolean update) {
        sp.edit().putBoolean(KEY_PUSH_TOKEN_UPDATE, update).apply();
    }
}
