/*
 * Stand-in for lite-http 1.x (com.litesuits.http), which no Maven repository serves here.
 * Written from its callers (com.sybedex.manager.HttpManager, BaikeDataOperatorImpl) only.
 */
package com.litesuits.http.request.param;

/**
 * Marks an object whose own (non-static) fields are a request's parameters: each field is sent as
 * name=value in the query string of the address.
 */
public interface HttpParam {
}
