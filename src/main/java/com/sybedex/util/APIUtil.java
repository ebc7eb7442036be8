package com.sybedex.util;

import android.os.Build;

/**
 * @說明:Android API处理
 */
public class APIUtil {	

	/**
	 * @說明:Android API是否支持
	 * @return: true,表示支持;
	 */
	public static boolean isSupport(int apiNo)
	{
		// For example, apiNo 21 on an API 23 device gives true. An equal level also passes.
		if(Build.VERSION.SDK_INT >= apiNo)
		{
			return true;
		}
		return false;
	}	

}
