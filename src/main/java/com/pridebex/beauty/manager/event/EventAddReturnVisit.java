/*
 * Bus event carrying only a type string; EventBusDispatch.sendAddReturnVisitOk posts it with type
 * "success".
 */
package com.pridebex.beauty.manager.event;

import com.telvivo.base.lib.eventbus.EventModelObject;

/**
 * 新增回访 事件的消息
 */

public class EventAddReturnVisit extends EventModelObject {


    public EventAddReturnVisit(String type) {
        super(type);
    }
}
