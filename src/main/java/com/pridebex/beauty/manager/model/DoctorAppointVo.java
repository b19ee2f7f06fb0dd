/*
 * Doctor appointment row combining doctor, patient, customer and schedule fields.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;
import com.google.gson.annotations.SerializedName;

public class DoctorAppointVo implements BaseModel {

    public String nickname;
    /**
     * Gson fills doctorId from either a doctorId or a base_id key, and writes it out as doctorId.
     */
    @SerializedName(value = "doctorId", alternate = {"base_id"})
    public int doctorId;
    public String name;
    public String departName;
    public String institutionName;
    public int patientId;
    public int duration;
    public int id;
    public String appointmentDate;
    public int appointmentType;

    public int customerId;
    public String customerName;
    public String customerPhone;
}
