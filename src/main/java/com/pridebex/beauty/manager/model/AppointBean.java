/*
 * Appointment form values as plain public fields; the chosen projects are carried twice, as
 * projectIds text and as projectJson text.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class AppointBean implements BaseModel {
    public int consumerId;
    public int type;
    public String remark;
    public String name;
    public String phone;
    public String starTime;
    public String endTime;
    public String projectIds;
    public String projectJson;
}
