/*
 * Visit log response holding totalCount and a list named record rather than list. RecordBean has
 * the same fields as ReturnVisitLogVo but is a separate type that does not implement BaseModel.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class RespVisitLog implements BaseModel {
    public int totalCount;
    public List<RecordBean> record;


    public static class RecordBean {
        public int id;
        public int visitId;
        public int objectId;
        public String visitTime;
        public String content;
        public String image;
        public int terminal;
        public String remark;
        public String comment;
        public String institutionComment;
        public String createTime;
        public int isDelete;
        public String deleteTime;

    }
}
