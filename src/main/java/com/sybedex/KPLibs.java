/*
 * Initializes the library's shared services from one app Context: it starts LogService, then sets
 * up DensityUtil, the image loader singleton and the HTTP manager singleton.
 */
package com.sybedex;

import android.content.Context;
import android.content.Intent;

import com.sybedex.manager.HttpManager;
import com.sybedex.services.LogService;
import com.sybedex.util.DensityUtil;
import com.sybedex.util.ImageLoaderUtil;
import com.sybedex.util.KaPuLog;

public class KPLibs {
	
	public static void initLibs(Context mContext)
	{
		KaPuLog.i(KPLibs.class.getName(), "initLibs");
		Intent intent = new Intent(mContext, LogService.class);
		mContext.startService(intent);
		DensityUtil.getInstance().init(mContext);
		ImageLoaderUtil.initImageLoader(mContext);
		HttpManager.getInstance().init(mContext);
	}

}
