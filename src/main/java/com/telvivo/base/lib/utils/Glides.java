/*
 * Loads images into ImageViews with Glide, bound to the lifecycle of the view's context.
 */
package com.telvivo.base.lib.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class Glides {

    public static void loadPicForLocalUrl(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /** 整图显示（不裁剪） */
    public static void loadPicForLocalUrl2(String url, ImageView imageView) {
        // fitCenter scales the whole image to fit inside the view and keeps its aspect ratio.
        Glide.with(imageView.getContext()).load(url).fitCenter().into(imageView);
    }
}
