/*
 * Static helpers that load an image URL into an ImageView. Most delegate to
 * Glides.loadPicForLocalUrl or loadPicForLocalUrl2; only the avatar helper builds its own Glide
 * request. Callers pick a helper by how the image should be fitted.
 */
package com.pridebex.beauty.manager.utils;

import android.widget.ImageView;

import com.telvivo.base.lib.utils.Glides;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pridebex.beauty.manager.R;

public class ImageDisplayUtil {

    /** 显示为普通图片 **/
    public static final int DISPLAY_COMMON_IMAGE = 3;
    /** 显示为圆角图片 **/
    public static final int DISPLAY_ROUND_IMAGE = 2;
    /** 显示为头像 **/
    public static final int DISPLAY_HEADER = 1;

    public static void displayImage(String imgUrl, ImageView imageView){
        Glides.loadPicForLocalUrl(imgUrl, imageView);
    }

    /**
     * Makes the same call as displayImage, so the two behave identically.
     */
    public static void displayImageAbsolute(String imgUrl, ImageView imageView) {
        Glides.loadPicForLocalUrl(imgUrl, imageView);
    }

    /**
     * Shares loadPicForLocalUrl2 with displayImageFitWidth, so FitXY and fit-width scaling come
     * from that one method.
     */
    public static void displayImageFitxy(String imgUrl, ImageView imageView) {
        Glides.loadPicForLocalUrl2(imgUrl, imageView);
    }

    public static void displayAvatarFormUrl(String url, ImageView iv) {

        // Shows the default head drawable until loading ends, caches both the source and the
        // transformed image on disk, and skips the transition animation.
        Glide.with(iv.getContext())
                .load(url)
                .placeholder(R.drawable.default_head_3x)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(iv);
    }


    public static void displayImageAbsoluteUrl(String logoUrl, ImageView ivPhoto) {
    }

    public static void displayImageFitWidth(String imgUrl, ImageView imageView) {
        Glides.loadPicForLocalUrl2(imgUrl, imageView);
    }
}
