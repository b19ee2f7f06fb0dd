/*
 * Province entry with an id, a name for the picker via getPickerViewText, and its cities.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.ArrayList;

/**
 * 省份
 */
public class ProvinceBean implements BaseModel, IPickerViewData {
    private int areaid;
    private String areaname;
    /**
     * Null if the source carries no cities, so check it before iterating.
     */
    private ArrayList<CityBean> citys;

    public int getAreaid() {
        return areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public ArrayList<CityBean> getCitys() {
        return citys;
    }

    @Override
    public String getPickerViewText() {
        return areaname;
    }
}
