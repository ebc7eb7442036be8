/*
 * Hands out one shared cache instance and can delete the files directly inside the ACache folder
 * of the app cache directory.
 */
package com.melmera.baike.cache;

import android.content.Context;

import java.io.File;

/**
 * 单例 获取ACache实例
 * 
 */
public class ACacheHelper {

    private volatile static ACache sACache = null;

    private ACacheHelper() {
    }

    public static ACache get(Context c) {

        // Double-checked locking: the inner check stops two racing threads from both creating an
        // instance, and the volatile field makes the stored instance visible to other threads.
        if (sACache == null) {

            synchronized (ACache.class) {

                if (sACache == null) {
                    sACache = ACache.get(c);
                }
            }

        }

        return sACache;
    }
    
	/**
	 * 清除缓存
	 * 
	 * @param context
	 */
	public void clearCache(Context context) {
		File filecache = new File(context.getCacheDir(), "ACache");
		if (filecache.exists()) {
			File[] files = filecache.listFiles();
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		} else
			return;
	}

}
