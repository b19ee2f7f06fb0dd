/*
 * Consultation form whose new instances start with gender 1, a fixed projectChannel label,
 * isSuccess -1 and terminal 2 unless a caller overwrites them.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class ConsultBean implements BaseModel {
    public String name;
    public String phone;
    public int gender = 1;
    public String reason;
    public String projectChannel = "B端咨询";
    public String channel;
    public int projectId;
    public int type;
    public int isSuccess = -1;
    public int terminal = 2;
    public int userId;
}
