/*
 * Looks names up in the context's own package, so code outside that package can still find the
 * app's resources without R constants.
 */
package com.sybedex.util;

import android.content.Context;

/**
 * @说明:按名字在运行时查资源 id (如 type "layout", name "kp_listview"), 查不到时为 0.
 */
public class KPResource {

	public static int getIdByName(Context context, String type, String name)
	{
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
