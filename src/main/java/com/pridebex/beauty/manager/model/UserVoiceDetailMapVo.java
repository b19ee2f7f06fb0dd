/*
 * Payload type returned by appB_findUserVoiceDetailMap, split into two nested parts: detailMap
 * holds one voice record's customer, check, advice, medicine and description text with its id and
 * audio creation time, and userInfoMap holds the doctor's institution, area, department and level.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class UserVoiceDetailMapVo implements BaseModel {

    public DetailMapBean detailMap;
    public UserInfoMapBean userInfoMap;

    public static class DetailMapBean {

        public String customerName;
        public String checkInfo;
        public String doctorAdvice;
        public String medicine;
        public String description;
        public int voiceMessageId;
        public String audioCreateTime;
    }

    public static class UserInfoMapBean {

        public String instName;
        public String goodArea;
        public String doctorName;
        public String depaName;
        public String level;
        public String doctorDescription;
    }

}
