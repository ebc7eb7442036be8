/*
 * Stand-in for lite-http 1.x (com.litesuits.http), which no Maven repository serves here.
 * Written from its callers (com.sybedex.manager.HttpManager, BaikeDataOperatorImpl) only.
 */
package com.litesuits.http.data;

/**
 * The status line of an answer: its code and reason phrase.
 */
public class HttpStatus {
	private final int code;
	private final String description;

	public HttpStatus(int code, String description) {
		this.code = code;
		this.description = description;
	}

	public int getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	/** True for a 2xx code. */
	public boolean isSuccess() {
		return code >= 200 && code < 300;
	}

	@Override
	public String toString() {
		return code + " " + description;
	}
}
