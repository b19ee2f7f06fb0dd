/*
 * Calendar entry with id, name, schedule date, remind time, the isFinsh flag and content, all
 * public.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class CalendarInfoVo implements BaseModel {
    public int calendarId;
    public String name;
    public String scheduleDate;
    public String remindTime;
    public int isFinsh;
    public String content;
}
