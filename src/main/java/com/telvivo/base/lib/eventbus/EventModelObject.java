/*
 * Generic bus event carrying a type string fixed at construction and an optional payload set
 * later.
 */
package com.telvivo.base.lib.eventbus;

/**
 * EventBus 事件：类型 + 附带对象
 */
public class EventModelObject {

    private String type;
    /**
     * Null unless setObject is called.
     */
    private Object object;

    public EventModelObject(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
