/*
 * Wraps a single substance string, with a fixed serialVersionUID for Java serialization.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class BaseInfoVo implements BaseModel {
    private static final long serialVersionUID = -818298150422450699L;

    public String substance;
}
