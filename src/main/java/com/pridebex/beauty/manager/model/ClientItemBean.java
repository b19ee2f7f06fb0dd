/*
 * Title and info pair; the constructor sets both and leaves id at 0 until assigned.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class ClientItemBean implements BaseModel {
    public String title;
    public String info;
    public int id;

    public ClientItemBean(String title, String info) {
        this.info = info;
        this.title = title;
    }
}
