/*
 * One voice recording row with its ids, duration, creation time, customer name and phone, plus a
 * selection flag.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class UserVoiceRecordVo implements BaseModel {

    public int voiceMessageId;
    public int uploadId;
    public String duration;
    public String createTime;
    public String customerName;
    public String phone;
    public boolean isCheck;//是否选中，本地标识符
}
