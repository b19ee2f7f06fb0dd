/*
 * Birthday reminder row: customer id, birthdate string and customer name.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class BirthdayRemindVo implements BaseModel {

    public int baseId;
    public String birthdate;
    public String cunstomerName;

}
