/*
 * User entry with name, avatar, id and five untyped string slots.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class AtUserVO implements BaseModel {
    public String name;
    public String arg0;
    public String arg1;
    public String arg2;
    public String arg3;
    public String arg4;
    public String headimg;
    public int id;

    /**
     * Copies baseId into id, name into name and phone into arg0; the other fields keep their
     * current values.
     */
    public void setConsumerVo(ConsumerVo consumerVo) {
        this.id = consumerVo.baseId;
        this.name = consumerVo.name;
        this.arg0 = consumerVo.phone;
    }
}
