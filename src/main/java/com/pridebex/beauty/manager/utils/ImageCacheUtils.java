/*
 * Resolves a URL to the file Glide keeps on disk for it by starting a download-only request and
 * waiting for the result, with one helper for each Glide API generation. Both block until the
 * download ends, so they belong off the main thread.
 */
package com.pridebex.beauty.manager.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class ImageCacheUtils {

    /**
     * 获取glide 4.x离线缓存文件目录
     *
     * @param context
     * @param url
     * @return
     */
    public static File getCacheFileTo4x(Context context, String url) {
        try {
            FutureTarget<File> future = Glide.with(context)
                    .downloadOnly()
                    .load(url)
                    .submit();
            // Waits for the download to finish; Glide returns the cached file, or fetches and
            // caches it first.
            return future.get();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 获取glide 3.x离线缓存文件目录
     *
     * @param context
     * @param url
     * @return
     */
    public static File getCacheFileTo3x(Context context, String url) {
        try {
            FutureTarget<File> future = Glide.with(context)
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            return future.get();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
