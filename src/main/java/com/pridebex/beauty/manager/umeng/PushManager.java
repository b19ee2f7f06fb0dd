/*
 * Lazily created singleton that registers the app with the Umeng push agent and installs its
 * handlers. initPush must run first with the Application, because initUmengPush reads mContext. On
 * successful registration the returned device token is saved through AccountUtil, where
 * PushTokenService reads it for upload. Incoming notifications are checked for extras: when
 * eventType is "1", a chat-list refresh event carrying objectId is sent before the default
 * notification is built. Custom messages and click actions are logged and then passed on to the
 * default handlers.
 */
package com.pridebex.beauty.manager.umeng;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.pridebex.beauty.manager.event.EventBusDispatch;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;

public class PushManager {

    private Context mContext;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile PushManager instance;
    private PushManager() {
        initPushType();
    }

    /**
     * Checks once without the lock for speed and again inside it, so two racing first callers
     * still create only one instance.
     */
    public static PushManager getInstance(){
        if(instance == null){
            synchronized (PushManager.class){
                if(instance==null) instance = new PushManager();
            }
        }
        return instance;
    }

    public void startUpdateServer(Context context) {
        if (AccountUtil.getInstance().isPushTokenUpdate()) {
        }
    }

    public void initPush(Application application) {
        mContext = application;
        initUmengPush();
    }

    public void initUmengPush(){
        PushAgent pushAgent = PushAgent.getInstance(mContext);
        pushAgent.setResourcePackageName(mContext.getPackageName());
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                //注册成功会返回device token
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                LogUtil.E("token", s);
                AccountUtil.getInstance().setPushToken(s);
            }
            @Override
            public void onFailure(String s, String s1) {
                LogUtil.E(s);
            }
        });

        pushAgent.setMessageHandler(new UmengMessageHandler(){
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                LogUtil.E("UmengMessageHandler_dealWithCustomAction");
                super.dealWithCustomMessage(context, msg);
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // A message without extras has no map and is read as an empty one; a map must
                // actually be a HashMap, or the cast throws here.
                HashMap<String,String> extra = msg.extra == null ? new HashMap<String,String>() : (HashMap<String,String>) msg.extra;
                LogUtil.E("getNotification"+extra.toString());
                // The extras are read as plain strings; a missing key yields null, so a message
                // without objectId sends the event with a null group id.
                String eventType = extra.get("eventType");
                String groupId = extra.get("objectId");
                if (eventType != null && eventType.equals("1"))
                    EventBusDispatch.sendChatMsgListNew(groupId);
                // The default notification is always returned; the chat-list event is only a side
                // effect.
                return super.getNotification(context, msg);
            }


        });

        // Passes 5 seconds to the agent as its mute duration.
        pushAgent.setMuteDurationSeconds(5);

        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                LogUtil.E("dealWithCustomAction:"+uMessage.custom);
                super.dealWithCustomAction(context, uMessage);
            }
        });
    }

    private void initPushType() {
    }
}
