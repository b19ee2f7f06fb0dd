/*
 * Single visit log entry with visit and object ids, time, content, image, comment fields and
 * delete markers.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class ReturnVisitLogVo implements BaseModel {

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
