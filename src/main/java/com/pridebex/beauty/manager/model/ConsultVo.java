/*
 * Consultation record as public fields; gender is a String here while ConsultBean uses an int, so
 * moving values between the two needs an explicit conversion.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class ConsultVo implements BaseModel {
   public int id;
    public String name;
    public String gender;
    public String phone;
    public String createTime;
    public String consultTime;
    public String reason;
    public String projectName;
    public String channel;
    public int terminal;
    public int isSuccess;
    public String content;
    public int type;
    public int objectId;
    public int institutionId;
    public int userId;
}
