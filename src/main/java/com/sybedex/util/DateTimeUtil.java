/*
 * Formats the current time with a SimpleDateFormat pattern that the caller supplies.
 */
package com.sybedex.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @说明:时间操作
 */
public class DateTimeUtil {
//	获得当前时间
	public static String getCurrentTime(String time_style)
	{
		// For example, "HH:mm" at 2:30 pm gives "14:30"; an invalid pattern throws
		// IllegalArgumentException.
		SimpleDateFormat   formatter   =   new SimpleDateFormat(time_style);     
        Date   curDate   =   new Date(System.currentTimeMillis());
		return formatter.format(curDate);

	}
}
