/*
 * Wraps Logcat: d and i print only while Debug is true, and e always prints. Each tag gets a
 * prefix, so "HttpManager" becomes "KaPuLog:HttpManager".
 */
package com.sybedex.util;

import android.util.Log;

/**
 * @說明: log control
 */
public class KaPuLog {
	public static final String TAG = "KaPuLog";
	public static boolean Debug = false;

	public static void d(String TAG, String log) {

		if (Debug) {
			Log.d(KaPuLog.TAG + ":" + TAG, log);
		}

	}
	public static void i(String TAG, String log) {

		if (Debug) {
			Log.i(KaPuLog.TAG + ":" + TAG, log);
		}

	}
	
	public static void e(String TAG, String log) {
		Log.e(KaPuLog.TAG + ":" + TAG, log);
	}
}
