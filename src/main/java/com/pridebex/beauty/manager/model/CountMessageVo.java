/*
 * Message counts by category plus totalCount, all held as strings rather than numbers.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class CountMessageVo implements BaseModel {

    public String countSystem;
    public String countDetailCalender;
    public String countImmediateLog;
    public String totalCount;

}
