/*
 * Week schedule with one ScheduleVo list per weekday; the capitalized field names must match
 * incoming keys for any name-based mapping.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ScheduleListVo implements BaseModel {

    public List<ScheduleVo> Sunday;//星期天
    public List<ScheduleVo> Monday;//星期一
    public List<ScheduleVo> Tuesday;
    public List<ScheduleVo> Wednesday;
    public List<ScheduleVo> Thursday;
    public List<ScheduleVo> Friday;
    public List<ScheduleVo> Saturday;
}
