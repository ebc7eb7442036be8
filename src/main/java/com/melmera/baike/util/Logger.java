/*
 * Each method passes tag and msg unchanged to Log at one level (debug, info or error). In release
 * builds the calls return without touching Log.
 */
package com.melmera.baike.util;

import android.util.Log;

import com.melmera.baike.BuildConfig;

/**
 * 日志工具：只在调试版本（BuildConfig.DEBUG）输出到 android.util.Log
 */
public class Logger {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}
}
