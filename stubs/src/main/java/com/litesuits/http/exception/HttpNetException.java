/*
 * Stand-in for lite-http 1.x (com.litesuits.http), which no Maven repository serves here.
 * Written from its callers (com.sybedex.manager.HttpManager, BaikeDataOperatorImpl) only.
 */
package com.litesuits.http.exception;

/**
 * The request was well formed but the network failed: unknown host, refused connection, timeout,
 * broken stream.
 */
public class HttpNetException extends HttpException {
	private static final long serialVersionUID = 1L;

	public enum NetException {
		/** The host name could not be resolved. */
		UnknownHost,
		/** Connecting or reading took longer than the client's timeout. */
		Timeout,
		/** Any other input/output failure (refused connection, reset, ...). */
		NetworkError
	}

	private final NetException exceptionType;

	public HttpNetException(NetException exceptionType, Throwable cause) {
		super(exceptionType.name() + ": " + cause, cause);
		this.exceptionType = exceptionType;
	}

	public NetException getExceptionType() {
		return exceptionType;
	}
}
