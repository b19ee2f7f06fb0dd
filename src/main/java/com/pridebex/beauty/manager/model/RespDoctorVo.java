/*
 * Holds totalCount alongside a list of DoctorVo entries.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class RespDoctorVo implements BaseModel {
    public int totalCount;
    public List<DoctorVo> list;

}
