/*
 * Album image item holding either a picture-library LocalMedia or path strings, plus isAdd and
 * isEdit flags that callers set.
 */
package com.pridebex.beauty.manager.model;

import com.telvivo.base.lib.base.BaseModel;
import com.luck.picture.lib.entity.LocalMedia;

public class AlbumBean implements BaseModel {

    public LocalMedia localMedia;
    public String imgPath;
    public String imgHttp;
    public boolean isAdd;
    public boolean isEdit;

    public AlbumBean(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    public AlbumBean() {
    }
}
