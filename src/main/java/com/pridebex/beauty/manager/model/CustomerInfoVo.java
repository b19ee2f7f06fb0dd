/*
 * Customer analysis payload: base user data, a block with height, weight and bmi, keyword tallies,
 * and text fields. Unlike ConsumerInfoVo, its nested classes do not implement BaseModel.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class CustomerInfoVo implements BaseModel {

    public BaseUserBean baseUser;
    public MapBmiBean mapBmi;
    public String bimIntroduce;
    public double highRate;
    public String topic;
    public String moreBody;
    public List<KeywordBean> keywords;

    public static class KeywordBean {

        public String name;
        public int num;
        public int type;
    }

    /**
     * Field names with underscores are kept as they stand, so any name-based mapping depends on
     * that exact spelling.
     */
    public static class BaseUserBean {

        public String nickname;
        public String project_visited_name;
        public String institutions_visited_name;
        public double weight;
        public double height;
        public String avatar;
        public String age;
        public int gender;
        public String birthdate;
        public String special_stage;
        public String phone;
        public String topic;
    }

    public static class MapBmiBean {

        public double height;
        public double weight;
        public double bmi;
    }
}
