/*
 * Chat log entry with sender, receiver, read and delete state, and image, audio and video strings
 * alongside text content.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;
import com.google.gson.annotations.SerializedName;

public class MessageLogVo implements BaseModel {

    public int id;
    public int immediateLogId;
    public int fromUserId;
    public int toUserId;
    public String time;
    public String content;
    public int isDelete;
    public String readTime;
    public int isRead;
    public String deleteTime;
    public int messageType;

    public int isSelf;
    public String fromName;
    public String toName;
    /**
     * Gson accepts either fromAvatar or avatar as the key for this field.
     */
    @SerializedName(value = "fromAvatar", alternate = {"avatar"})
    public String fromAvatar;
    public String toAvatar;
    public String image;
    public String audio;
    public String video;

}
