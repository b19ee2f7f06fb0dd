/*
 * Static helpers, extending EventBusSend, that build an event object and post it on the default
 * EventBus. Subscribers receive events by class, and the type string tells variants apart, such as
 * "success" and "cancle" on EventAddAppointment.
 */
package com.pridebex.beauty.manager.event;

import com.telvivo.base.lib.eventbus.EventBusSend;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件发送
 */

public class EventBusDispatch extends EventBusSend {

    /**
     * 刷新navi中导航页面
     */
    public static void sendRefreshNaviTabtwo() {
        EventBus.getDefault().post(new EventNaviTabTwoFragment("refresh"));
    }

    /**
     * 刷新消息列表
     */
    public static void sendChatMsgListNew(String content) {
        // The content goes into the event's object slot before posting, so subscribers get the
        // text along with the "refreshMsgList" type.
        EventChatMsgListFragment event = new EventChatMsgListFragment("refreshMsgList");
        event.setObject(content);
        EventBus.getDefault().post(event);
    }


    public static void sendAddReturnVisitOk() {
        EventBus.getDefault().post(new EventAddReturnVisit("success"));
    }

    public static void sendAddConsultOk() {
        EventBus.getDefault().post(new EventAddConsult("success"));
    }

    public static void sendAddAppointmentOk() {
        EventBus.getDefault().post(new EventAddAppointment("success"));
    }

    public static void sendCancleAppointment() {
        EventBus.getDefault().post(new EventAddAppointment("cancle"));
    }


}
