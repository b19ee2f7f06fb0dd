/*
 * Candidate friend with phone, avatar, id, nickname and an isCheck selection flag.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class NewFriendVo implements BaseModel {
    public String phone;
    public boolean isCheck;

    public String avatar;
    public int baseId;
    public String nickname;
}
