/*
 * Holds a single content string as a BaseModel data holder.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class AboutInfoVo implements BaseModel {
    public String content;
}
