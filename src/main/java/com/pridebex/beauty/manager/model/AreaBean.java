/*
 * District entry with an id and name; getPickerViewText supplies the name for the picker, and
 * CityBean nests a list of these.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

/**
 * 区县
 */
public class AreaBean implements BaseModel, IPickerViewData {
    private int areaid;
    private String areaname;

    public int getAreaid() {
        return areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    @Override
    public String getPickerViewText() {
        return areaname;
    }
}
