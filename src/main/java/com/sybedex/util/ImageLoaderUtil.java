/*
 * A thin static front over the Universal Image Loader singleton. initImageLoader configures the
 * loader once, and the load overloads then display a URI in an ImageView, using either the shared
 * default options or options the caller passes.
 */
package com.sybedex.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderUtil {
    static DisplayImageOptions m_defaultOptions = null;
    static ImageLoader m_loader = null;

    static {
        // The defaults used by the two-argument load cache each image both in memory and on disc.
        m_defaultOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true).cacheOnDisc(
            true).build();

        m_loader = ImageLoader.getInstance();

    }
    public static void load(ImageView imageView, String uri) {
    	m_loader.displayImage(uri, imageView, m_defaultOptions, null);
    }

    public static void load(ImageView imageView, String uri, DisplayImageOptions options) {
    	m_loader.displayImage(uri, imageView, options, null);
    }

    public static void load(ImageView imageView, String uri, DisplayImageOptions options, ImageLoadingListener listener) {
    	m_loader.displayImage(uri, imageView, options, listener);
    }
    
    /**
     * Must run before any load call; KPLibs.initLibs does this at startup.
     */
    public static void initImageLoader(Context context) {
		// Thread priority is NORM_PRIORITY - 2, that is 5 - 2 = 3, with three worker threads. LIFO
		// order loads the newest request first. The disc cache is capped at 80 * 1024 * 1024 =
		// 83,886,080 bytes and 10000 files, with file names built by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheSize(80 * 1024 * 1024) // 80 Mb
				.discCacheFileCount(10000)
				.build();
		// Initialize ImageLoader with configuration.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
				config);
	}

}
