/*
 * Holds one content string for product information.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class ProductInfoVo implements BaseModel {
    public String content;
}
