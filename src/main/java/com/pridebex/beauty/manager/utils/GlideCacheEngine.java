/*
 * Supplies the picture selector's CacheResourcesEngine with the local file path of a cached remote
 * image, delegating to ImageCacheUtils. A single shared instance is handed out by
 * createCacheEngine.
 */
package com.pridebex.beauty.manager.utils;

import android.content.Context;

import com.luck.picture.lib.engine.CacheResourcesEngine;

import java.io.File;

public class GlideCacheEngine implements CacheResourcesEngine {

    /**
     * Selects the branch in onCachePath: 4 uses the Glide 4 helper, 3 the Glide 3 one, and any
     * other value returns "".
     */
    private static final int GLIDE_VERSION = 4;
    private static  GlideCacheEngine instance;

    @Override
    public String onCachePath(Context context, String url) {
        File cacheFile = null;
        switch (GLIDE_VERSION) {
            case 3:
                cacheFile = ImageCacheUtils.getCacheFileTo3x(context, url);
                break;
            case 4:
                cacheFile = ImageCacheUtils.getCacheFileTo4x(context, url);
                break;
        }
        // A failed lookup (null file) becomes "" instead of null.
        return cacheFile != null ? cacheFile.getAbsolutePath() : "";
    }

    private GlideCacheEngine() {
    }

    /**
     * Creates the engine on the first call and returns the same object afterwards.
     */
    public static GlideCacheEngine createCacheEngine(){
        if(instance == null){
            synchronized (GlideCacheEngine.class){
                if(instance == null) instance = new GlideCacheEngine();
            }
        }
        return instance;
    }
}
