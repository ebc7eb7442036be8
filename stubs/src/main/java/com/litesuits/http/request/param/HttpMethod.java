/*
 * Stand-in for lite-http 1.x (com.litesuits.http), which no Maven repository serves here.
 * Written from its callers (com.sybedex.manager.HttpManager, BaikeDataOperatorImpl) only.
 */
package com.litesuits.http.request.param;

/**
 * The HTTP methods a request can be sent with; the app sends only GET.
 */
public enum HttpMethod {
	/**
	 * This stub defines only GET, unlike lite-http, whose HttpMethod also offers POST and other
	 * methods.
	 */
	Get("GET");

	private final String methodName;

	HttpMethod(String methodName) {
		this.methodName = methodName;
	}

	/** The method's name on the wire, e.g. "GET". */
	public String getMethodName() {
		return methodName;
	}
}
