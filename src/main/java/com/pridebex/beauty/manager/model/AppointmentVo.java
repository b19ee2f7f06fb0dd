/*
 * Flat appointment record with customer, employee, time range, status and project fields as public
 * members. All time and price values are Strings, so any parsing or arithmetic is left to callers;
 * status, type and isDelete are bare ints whose codes this class does not define.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class AppointmentVo implements BaseModel {
    public int id;
    public int customerId;
    public String customerName;
    public int employeeId;
    public String age;
    public String gender;
    public String channel;
    public String serviceNo;
    public String phone;
    public String appointmentFrom;
    public String appointmentTo;
    public String projectId;
    public String remark;
    public int status;
    public int type;
    public String terminal;
    public String createTime;
    public int isDelete;
    public String deleteTime;
    public int institutionId;
    public String totalPrice;
    public String projectJson;
    public String objectId;


}
