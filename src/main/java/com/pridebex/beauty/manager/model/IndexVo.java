/*
 * Summary figures for today, such as new orders, appointments and commission, each held as a
 * String, so no numeric parsing happens here.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class IndexVo implements BaseModel {

    public String newOrders;
    public String todayServiceCharge;
    public String todayAppointment;
    public String todayReturnVisit;
    public String todayCommission;
    public String income;
    public String todayConsultation;

    public String todayRemind;
}
