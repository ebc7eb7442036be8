/*
 * Configures Glide's disk cache and decode format: Glide calls applyOptions while building its
 * instance, and registerComponents adds nothing.
 */
package com.melmera.baike;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class BaikeGlideModule implements GlideModule {
    private static final String DISK_CACHE_DIR_NAME = "images";
    /**
     * 100 MiB, which is 104,857,600 bytes, is the cache's size limit in either storage location.
     */
    private static final int DISK_CACHE_SIZE = 100 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        boolean sdCardIsExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
        // When external storage is mounted, the cache goes under the app's external cache
        // directory as images. Otherwise it uses internal cache storage, with the same name and
        // size.
        if (sdCardIsExist) {
            builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, DISK_CACHE_DIR_NAME, DISK_CACHE_SIZE));
        } else {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, DISK_CACHE_DIR_NAME, DISK_CACHE_SIZE));
        }
        // ARGB_8888 keeps the alpha channel and full colour, at 4 bytes per pixel.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
