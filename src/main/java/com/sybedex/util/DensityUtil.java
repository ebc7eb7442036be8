/*
 * density stays 0 until init runs, so dip2px returns 0 for every input before then. init can be
 * called again to pick up a new density.
 */
package com.sybedex.util;

import android.content.Context;

/**
 * @说明:屏幕密度工具, 单例. init 记下屏幕密度, 之后 dip2px 按它把 dip 换算成像素.
 */
public class DensityUtil {
	private static DensityUtil instance = null;
	private float density;

	private DensityUtil() {}

	public synchronized static DensityUtil getInstance()
	{
		if(instance == null)
		{
			instance = new DensityUtil();
		}
		return instance;
	}

	public void init(Context mContext)
	{
		density = mContext.getResources().getDisplayMetrics().density;
	}

	/**
	 * dip 转像素, 四舍五入.
	 */
	public int dip2px(float dpValue)
	{
		// Adding 0.5 before truncation rounds positive results to the nearest pixel. Example: at
		// density 2.0, 33.3 dip gives 66.6 + 0.5 = 67.1, which becomes 67.
		return (int) (dpValue * density + 0.5f);
	}
}
