/*
 * Stand-in for lite-http 1.x (com.litesuits.http), which no Maven repository serves here.
 * Written from its callers (com.sybedex.manager.HttpManager, BaikeDataOperatorImpl) only.
 */
package com.litesuits.http.response;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;

/**
 * The outcome of one request: the status, headers and body text (UTF-8) of the answer when there
 * was one, and the failure when it was not a 2xx answer.
 */
public class Response {
	private final Request request;
	private final HttpStatus httpStatus;
	private final NameValuePair[] headers;
	private final String string;
	private final HttpException exception;

	public Response(Request request, HttpStatus httpStatus, NameValuePair[] headers, String string,
			HttpException exception) {
		this.request = request;
		this.httpStatus = httpStatus;
		this.headers = headers;
		this.string = string;
		this.exception = exception;
	}

	public Request getRequest() {
		return request;
	}

	public HttpStatus getHttpStatus() {
		return httpStatus;
	}

	public NameValuePair[] getHeaders() {
		return headers;
	}

	/** The body of the answer as text; null when no answer arrived. */
	public String getString() {
		return string;
	}

	/** Null when the answer was 2xx. */
	public HttpException getException() {
		return exception;
	}

	@Override
	public String toString() {
		return "Response [url=" + request.getUrl() + ", status=" + httpStatus + ", exception=" + exception
				+ ", string=" + string + "]";
	}
}
