/*
 * Does all its work in onCreate, which runs once per service instance. Start requests that arrive
 * while it is running log nothing more.
 */
package com.sybedex.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sybedex.util.KaPuLog;

/**
 * 库的日志服务: KPLibs.initLibs 启动它, 启动时通过 KaPuLog 记一条日志. 不提供绑定.
 */
public class LogService extends Service {
	private static final String TAG = "LogService";

	@Override
	public void onCreate() {
		super.onCreate();
		KaPuLog.i(TAG, "LogService started");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
