/*
 * Appointment record page: totalCount alongside a list of entries, each giving start and end time
 * strings and projectJson.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class AppointmentRecordListVo implements BaseModel {

    public int totalCount;
    public List<ListBean> list;

    public static class ListBean {

        public String appointmentStartTime;
        public String appointmentEndTime;
        public String projectJson;

    }
}
