/*
 * Message list page whose entries link voiceDetailId with doctorId, salerId, customer details and
 * two avatar fields, customerAvator and avatar.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class DetaiMessagelListVo implements BaseModel {

    public int totalCount;
    public List<ListBean> list;

    public static class ListBean {

        public int voiceDetailId;
        public int doctorId;
        public int salerId;
        public int customerId;
        public String customerName;
        public String customerAvator;
        public String customerPhone;
        public String avatar;

    }
}
