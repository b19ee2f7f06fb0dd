/*
 * Pairs an id and title with an int logo resource; the constructor sets all three, and the fields
 * stay writable.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class VipTypeBean implements BaseModel {
    public int id;
    public int logoRes;
    public String title;

    public VipTypeBean(int id, int logoRes, String title) {
        this.id = id;
        this.logoRes = logoRes;
        this.title = title;
    }
}
