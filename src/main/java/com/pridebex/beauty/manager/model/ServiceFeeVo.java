/*
 * Service fee amount and creation time, both kept as strings.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class ServiceFeeVo implements BaseModel {
    public String fee;
    public String createTime;
}
