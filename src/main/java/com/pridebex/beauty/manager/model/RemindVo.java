/*
 * Reminder record with timing, read and finish flags, recipient and institution ids; adminId is a
 * String while the other ids are ints.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class RemindVo implements BaseModel {

    public int id;
    public String createTime;
    public String content;
    public int isFinish;
    public String remindTime;
    public int isRead;
    public int institutionId;
    public int toUserId;
    public String adminId;
    public int isDelete;
    public String deleteTime;
    public String channel;

}
