/*
 * Bus event for appointments that carries only a type string; EventBusDispatch posts it with
 * "success" for an add and "cancle" for a cancel.
 */
package com.pridebex.beauty.manager.event;

import com.telvivo.base.lib.eventbus.EventModelObject;

/**
 * 预约新增/取消 事件的消息
 */

public class EventAddAppointment extends EventModelObject {


    public EventAddAppointment(String type) {
        super(type);
    }
}
