/*
 * Session summary with session id, time, sender id and name, plus phone, name, avatar, level,
 * institution and department of a user.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class UserMessageVo implements BaseModel {
    public int id;
    public int immediateSessionId;
    public String time;
    public int fromUserId;
    public String phone;
    public String name;
    public String avatar;
    public String level;
    public String institutionName;
    public String departmentName;
    public String fromUserName;
}
