/*
 * Payload type returned by appB_findVoiceMessageMap: one voice message with its text, device id,
 * audio references, duration and customer, plus a list of ListBean entries, each a typed file with
 * its own name, url, duration and creation time.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class VoiceMessageMapVo implements BaseModel {

    public String word;
    public String deviceId;
    public int voiceMessageId;
    public String audio;
    public long duration;
    public String phone;
    public String customerName;
    public Object fileName;
    public String audioTwo;
    public String audioThree;
    public String originVoice;
    public List<ListBean> list;

    public static class ListBean implements BaseModel {

        public int voiceMessageId;
        public int type;
        public String filename;
        public String url;
        public long duration;
        public String createTime;
    }
}
