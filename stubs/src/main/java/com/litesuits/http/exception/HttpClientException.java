/*
 * Stand-in for lite-http 1.x (com.litesuits.http), which no Maven repository serves here.
 * Written from its callers (com.sybedex.manager.HttpManager, BaikeDataOperatorImpl) only.
 */
package com.litesuits.http.exception;

/**
 * The request could not be made from its own data (e.g. the address is not a valid http(s) URL).
 */
public class HttpClientException extends HttpException {
	private static final long serialVersionUID = 1L;

	public enum ClientException {
		/** The address is not a well-formed http or https URL. */
		UrlIsNotValid
	}

	private final ClientException exceptionType;

	public HttpClientException(ClientException exceptionType, Throwable cause) {
		super(exceptionType.name() + ": " + cause.getMessage(), cause);
		this.exceptionType = exceptionType;
	}

	public ClientException getExceptionType() {
		return exceptionType;
	}
}
