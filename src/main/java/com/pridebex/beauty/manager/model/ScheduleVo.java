/*
 * Staff schedule entry whose date and times are strings; two helpers cut display pieces out of
 * them at fixed character positions.
 */
package com.pridebex.beauty.manager.model;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseModel;

public class ScheduleVo implements BaseModel {

    public int id;
    public int institutionId;
    public String week;
    public String employeeIds;
    public String employeeNames;
    public String startTime;
    public String endTime;
    public String arrangeDate;
    public String createTime;
    public String deleteTime;
    public int isDelete;

    /**
     * Returns characters 8 and 9 of arrangeDate, the day digits for text shaped yyyy-MM-dd, or --
     * when it is null or empty; a non-empty value shorter than 10 characters throws.
     */
    public String getDD(){

        if (!TextUtils.isEmpty(arrangeDate)){

            String dd = arrangeDate.substring(8, 10);
            return dd;
        }

        return "--";
    }
    /**
     * Takes characters 11 to 15 of each time, HH:mm in yyyy-MM-dd HH:mm:ss text, using 00:00 when
     * empty, and joins them across a newline, so a missing endTime gives HH:mm - then 00:00.
     */
    public String getStartEnd(){

        String start = "00:00";
        if (!TextUtils.isEmpty(startTime)){

            start = startTime.substring(11, 16);
        }
        String end = "00:00";
        if (!TextUtils.isEmpty(endTime)){

            end = endTime.substring(11, 16);
        }
        return start + " -\n" + end;
    }
}
