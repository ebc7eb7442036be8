/*
 * Stand-in for lite-http 1.x (com.litesuits.http), which no Maven repository serves here.
 * Written from its callers (com.sybedex.manager.HttpManager, BaikeDataOperatorImpl) only.
 */
package com.litesuits.http.response.handler;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

/**
 * Receives the outcome of an asynchronous request on the main thread: onSuccess for a 2xx answer,
 * onFailure for everything else.
 */
public abstract class HttpResponseHandler {

	public abstract void onSuccess(Response response, HttpStatus httpStatus, NameValuePair[] headers);

	public abstract void onFailure(Response response, HttpException e);
}
