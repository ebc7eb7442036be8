/*
 * Stand-in for lite-http 1.x (com.litesuits.http), which no Maven repository serves here.
 * Written from its callers (com.sybedex.manager.HttpManager, BaikeDataOperatorImpl) only.
 */
package com.litesuits.http.async;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.request.Request;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpResponseHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests on background threads and hands each outcome to its handler on the main looper.
 * All instances share one pool of daemon threads.
 */
public class HttpAsyncExcutor {
	private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		private int count;

		@Override
		public synchronized Thread newThread(Runnable r) {
			Thread t = new Thread(r, "lite-http-" + (++count));
			t.setDaemon(true);
			return t;
		}
	});

	public void execute(final LiteHttpClient client, final Request request, final HttpResponseHandler handler) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Response response = client.execute(request);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (response.getException() == null) {
							handler.onSuccess(response, response.getHttpStatus(), response.getHeaders());
						} else {
							handler.onFailure(response, response.getException());
						}
					}
				});
			}
		});
	}
}
