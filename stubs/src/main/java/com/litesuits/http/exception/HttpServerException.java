/*
 * Stand-in for lite-http 1.x (com.litesuits.http), which no Maven repository serves here.
 * Written from its callers (com.sybedex.manager.HttpManager, BaikeDataOperatorImpl) only.
 */
package com.litesuits.http.exception;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;

/**
 * The server answered, but not with a 2xx status.
 */
public class HttpServerException extends HttpException {
	private static final long serialVersionUID = 1L;

	public enum ServerException {
		/** 3xx that was not followed. */
		Redirect,
		/** 4xx: the server refused the request. */
		ClientError,
		/** 5xx or any other code outside 2xx-4xx. */
		ServerError;

		public static ServerException of(int code) {
			if (code >= 300 && code < 400) {
				return Redirect;
			}
			if (code >= 400 && code < 500) {
				return ClientError;
			}
			return ServerError;
		}
	}

	private final ServerException exceptionType;
	private final HttpStatus httpStatus;
	private final NameValuePair[] headers;

	public HttpServerException(HttpStatus httpStatus, NameValuePair[] headers) {
		super(ServerException.of(httpStatus.getCode()).name() + ": " + httpStatus);
		this.exceptionType = ServerException.of(httpStatus.getCode());
		this.httpStatus = httpStatus;
		this.headers = headers;
	}

	public ServerException getExceptionType() {
		return exceptionType;
	}

	public HttpStatus getHttpStatus() {
		return httpStatus;
	}

	public NameValuePair[] getHeaders() {
		return headers;
	}
}
