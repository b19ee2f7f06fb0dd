/*
 * Lookup page whose entries carry the same five fields as NewFriendVo, but as a separate nested
 * type.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class NewFrindByPhoneVo implements BaseModel {

    public int totalCount;
    public List<ListBean> list;

    public static class ListBean {
        public String avatar;

        public boolean isCheck;

        public int baseId;
        public String nickname;
        public String phone;
    }
}
