/*
 * Holds totalCount alongside a list of ConsumerVo entries.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ConsumerListVo implements BaseModel {

    public int totalCount;
    public List<ConsumerVo> list;

}
