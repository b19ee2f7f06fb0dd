/*
 * Product text content paired with its baseInfoId.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class ProductVo implements BaseModel {
    public int baseInfoId;
    public String content;
}
