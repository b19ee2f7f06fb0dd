/*
 * Serializable login result holding a token, a phone number and user details, with a getter only
 * for the details.
 */
package com.telvivo.base.lib.model;

import com.telvivo.base.lib.base.BaseModel;

/**
 * 登录结果
 */
public class LoginTokenVo implements BaseModel {
    public String token;
    public String tel;
    public UserInfoBean userInfoBean;

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }
}
