/*
 * Event object for refreshing the chat message list; its type string goes straight to the
 * EventModelObject constructor.
 */
package com.pridebex.beauty.manager.event;

import com.telvivo.base.lib.eventbus.EventModelObject;

/**
 * 聊天消息列表刷新 事件的消息
 */
public class EventChatMsgListFragment extends EventModelObject {

    public EventChatMsgListFragment(String type) {
        super(type);
    }
}
