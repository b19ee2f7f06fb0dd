/*
 * System message page; each entry has title, content, icon, a toType int, send, success and
 * failure times, and isSend and isSuccess flags.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class SystemMessageListVo implements BaseModel {

    public int totalCount;
    public List<ListBean> list;

    public static class ListBean {

        public int messageId;
        public int creatorId;
        public String title;
        public String content;
        public int toType;
        public String createTime;
        public String icon;
        public String sendTime;
        public String failureTime;
        public String successTime;
        public int isSuccess;
        public int isSend;
    }
}
