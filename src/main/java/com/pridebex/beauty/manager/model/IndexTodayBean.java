/*
 * Name and number pair set through the constructor; num is kept as a String and never parsed here.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class IndexTodayBean implements BaseModel {
    public String name;
    public String num;

    public IndexTodayBean(String name, String num) {
        this.name = name;
        this.num = num;
    }
}
