/*
 * Doctor profile with contact, level, department and institution ids and names, as public fields.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class DoctorVo implements BaseModel {
    public String phone;
    public String doctorName;
    public int doctorId;
    public String level;
    public String departName;
    public int departmentId;
    public String avatar;
    public int institutionId;
    public String instName;
}
