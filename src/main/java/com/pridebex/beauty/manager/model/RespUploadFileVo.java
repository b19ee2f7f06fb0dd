/*
 * Upload response: an int key, a message and a list of DataBean file records.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class RespUploadFileVo implements BaseModel {
    public int key;
    public String message;
    public List<DataBean> data;

    public static class DataBean{
        public String bucket;
        public String fsize;
        public String hash;
        public String fname;
        public String key;
        public String qiniu_url;

        public String getUrl() {
            return "http://" + qiniu_url;
        }
    }
}
