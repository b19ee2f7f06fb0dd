/*
 * Posts account login and logout events on the default EventBus; each is an EventAccount whose
 * type string tells subscribers what happened.
 */
package com.telvivo.base.lib.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件发送：登录 / 退出登录
 */
public class EventBusSend {

    /** 账号事件，类型 LOGIN 或 LOGOUT */
    public static class EventAccount extends EventModelObject {
        public static final String LOGIN = "login";
        public static final String LOGOUT = "logout";

        /**
         * Subscribers compare the type with equals, so only these two constants are acted on.
         */
        public EventAccount(String type) {
            super(type);
        }
    }

    /** 登录成功：BaseFragment.onLogin() */
    public static void sendMsgLogin() {
        // BaseFragment and BaseActivity subscribe on the main thread, so they handle this on the
        // main thread even when it is posted elsewhere.
        EventBus.getDefault().post(new EventAccount(EventAccount.LOGIN));
    }

    /** 退出登录或登录失效：BaseActivity.onLogout() 清除登录信息并关闭页面 */
    public static void sendMsgLogout() {
        EventBus.getDefault().post(new EventAccount(EventAccount.LOGOUT));
    }
}
