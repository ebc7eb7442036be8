/*
 * Extends Response with a single private Discovery field as its payload.
 */
package com.melmera.baike.model;

public class DiscoverDetailResp  extends Response{
	private Discovery data;
}
