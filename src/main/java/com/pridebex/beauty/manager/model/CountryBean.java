/*
 * Top of the region tree: a country holding provinces, each holding cities, each holding
 * districts.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.ArrayList;

/**
 * 国家: 省份列表
 */
public class CountryBean implements BaseModel {
    private ArrayList<ProvinceBean> provinces;

    public ArrayList<ProvinceBean> getProvinces() {
        return provinces;
    }
}
