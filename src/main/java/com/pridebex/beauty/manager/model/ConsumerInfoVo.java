/*
 * Customer profile split into three nested parts: basic personal data, institution-specific data,
 * and hair, skin and face types. Each nested class is itself a BaseModel, so each part can also be
 * handled on its own.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class ConsumerInfoVo implements BaseModel {

    public ConsumerBaseInfoVoBean consumerBaseInfoVo;
    public ConsumerInstitutionInfoVoBean consumerInstitutionInfoVo;
    public ConsumerAccessInfoVoBean consumerAccessInfoVo;

    /**
     * Basic details; gender is an int while age and birth are strings, and customerId is a String
     * here although other models use an int.
     */
    public static class ConsumerBaseInfoVoBean implements BaseModel {

        public String customerId;
        public String avatar;
        public String nickname;
        public int gender;
        public String phone;
        public String age;
        public String birth;
        public String hobby;
        public String marry;
        public String salary;
        public String job;
        public String wx;
        public String qq;
        public String address;
        public String idCode;
        public String xingzuo;
        public String nation;
        public String remark;
        public String channel;
        public String vipType;
    }

    /**
     * Per-institution details, with their own institutionId and a remark kept apart from the basic
     * remark.
     */
    public static class ConsumerInstitutionInfoVoBean implements BaseModel {

        public String vipNo;
        public String allergy;
        public String label;
        public String recommend;
        public String parkRequire;
        public int institutionId;
        public String remark;
    }

    public static class ConsumerAccessInfoVoBean implements BaseModel {

        public String hairType;
        public String skinType;
        public String faceType;
    }
}
