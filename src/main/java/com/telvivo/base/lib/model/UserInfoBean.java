/*
 * Serializable user profile made of public fields; the push setting and the service fee are stored
 * as strings.
 */
package com.telvivo.base.lib.model;

import com.telvivo.base.lib.base.BaseModel;

/**
 * 登录用户信息
 */
public class UserInfoBean implements BaseModel {
    public String id;
    public String name;
    /** 头像地址 */
    public String avatar;
    /** 服务费 */
    public String serviceFee;
    /** 是否开启推送 "1" / "0" */
    public String isOpenPush;
    public int send_status;
}
