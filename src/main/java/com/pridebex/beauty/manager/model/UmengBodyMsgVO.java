/*
 * Notification message shape: message id, display type, random_min, an extra block with event
 * type, second type, object id and info URL, and a body whose text, title, ticker, sound, light
 * and vibrate settings are all strings.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class UmengBodyMsgVO implements BaseModel {

    public String display_type;
    public ExtraBean extra;
    public String msg_id;
    public int random_min;
    public BodyBean body;


    public static class ExtraBean {

        public String eventType;
        public String secondType;
        public String objectId;
        public String infoUrl;
    }

    public static class BodyBean {

        public String after_open;
        public String play_lights;
        public String play_vibrate;
        public String text;
        public String activity;
        public String play_sound;
        public String ticker;
        public String title;
    }

}
