/*
 * Selectable feedback option: id, name and an isCheck selection flag.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;

public class FeedBackDictionaryVo implements BaseModel{

    public int feedBackDictionaryId;
    public String name;
    public boolean isCheck;


}
