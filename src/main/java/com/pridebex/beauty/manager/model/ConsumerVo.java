/*
 * Customer summary with three id fields, baseId, customerId and id, plus separate customerName and
 * name; AtUserVO.setConsumerVo reads baseId, name and phone.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class ConsumerVo implements BaseModel {

    public int baseId;
    public String customerName;
    public String age;
    public String birthdate;
    public String phone;
    public String avatar;
    public String vipNo;
    public String vipType;
    public String channel;
    public String name;
    public int customerId;
    public int id;
}
