/*
 * Calendar entry like CalendarInfoVo, but with week and isSend in place of name; dates stay
 * strings.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class CalendarVo implements BaseModel {
    public String week;
    public int isSend;
    public int calendarId;
    public String scheduleDate;
    public String remindTime;
    public int isFinsh;
    public String content;
}
