/*
 * Wraps a list of ConsultVo entries, with no total count field.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ConsultListVo implements BaseModel {

    public List<ConsultVo> list;
}
