/*
 * Bus event with only a type string; EventBusDispatch.sendAddConsultOk posts it with "success",
 * and AdviceAddFragment triggers that after a consult is submitted.
 */
package com.pridebex.beauty.manager.event;

import com.telvivo.base.lib.eventbus.EventModelObject;

/**
 * 新增咨询 事件的消息
 */

public class EventAddConsult extends EventModelObject {


    public EventAddConsult(String type) {
        super(type);
    }
}
