/*
 * Holds totalCount alongside a list of UserVoiceRecordVo entries.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class RespVoiceRecordVo implements BaseModel {

    public int totalCount;
    public List<UserVoiceRecordVo> list;
}
