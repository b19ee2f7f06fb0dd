/*
 * City entry with an id, a name for the picker via getPickerViewText, and its districts.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.ArrayList;

/**
 * 城市
 */
public class CityBean implements BaseModel, IPickerViewData {
    private int areaid;
    private String areaname;
    /**
     * Null if the source carries no districts, so check it before iterating.
     */
    private ArrayList<AreaBean> areas;

    public int getAreaid() {
        return areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public ArrayList<AreaBean> getAreas() {
        return areas;
    }

    @Override
    public String getPickerViewText() {
        return areaname;
    }
}
