/*
 * Project option with id, name and an isSelect flag.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class ProjectVo implements BaseModel {
    public int id;
    public String name;
    public boolean isSelect;
}
