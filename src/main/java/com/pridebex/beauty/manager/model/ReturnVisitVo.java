/*
 * Return visit record combining customer details, projects in three forms (projectIds,
 * projectNames, projectJson) and visit timing. employeeId and appointmentId are Strings while the
 * other ids are ints, so comparisons must match those types.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class ReturnVisitVo implements BaseModel {

    public int id;
    public int institutionId;
    public int userId;
    public int visitId;
    public String age;
    public int gender;
    public String phone;
    public String customerName;
    public String vipType;
    public String projectIds;
    public String projectNames;
    public String projectJson;
    public String content;
    public String image;
    public String remark;
    public String comment;
    public String employeeId;
    public String visitTime;
    public String createTime;
    public String appointmentId;
    public String deleteTime;
    public int isDelete;
    public int isVisit;

    public int customerId;

}
