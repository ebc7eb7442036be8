/*
 * Stand-in for lite-http 1.x (com.litesuits.http), which no Maven repository serves here.
 * Written from its callers (com.sybedex.manager.HttpManager, BaikeDataOperatorImpl) only.
 */
package com.litesuits.http.request;

import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.request.param.HttpParam;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;

/**
 * One request: an address, an optional parameter object and the method (GET unless set).
 */
public class Request {
	private final String url;
	private final HttpParam paramModel;
	private HttpMethod method = HttpMethod.Get;

	public Request(String url) {
		this(url, null);
	}

	public Request(String url, HttpParam paramModel) {
		this.url = url;
		this.paramModel = paramModel;
	}

	public Request setMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

	public HttpMethod getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The address to open: the url, followed by the parameter object's fields as query pairs
	 * (fields holding null are left out).
	 */
	public String getFullUrl() {
		if (paramModel == null) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		boolean hasQuery = url.indexOf('?') >= 0;
		for (Field field : paramModel.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			field.setAccessible(true);
			Object value;
			try {
				value = field.get(paramModel);
			} catch (IllegalAccessException e) {
				// setAccessible(true) above makes every field readable
				throw new IllegalStateException(e);
			}
			if (value == null) {
				continue;
			}
			sb.append(hasQuery ? '&' : '?');
			hasQuery = true;
			sb.append(encode(field.getName())).append('=').append(encode(String.valueOf(value)));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// every Java runtime has UTF-8
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return "Request [method=" + method + ", url=" + url + ", param=" + paramModel + "]";
	}
}
