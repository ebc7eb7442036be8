/*
 * Wraps one DiscoveryCarouse as a Response payload; unlike ClickLikesResp, toString leaves out
 * super.toString.
 */
package com.melmera.baike.model;

public class DiscoveryCarouseDetailResp extends Response{
	
	private DiscoveryCarouse data;

	public DiscoveryCarouse getData() {
		return data;
	}

	public void setData(DiscoveryCarouse data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "DiscoveryCarouseDetailResp [data=" + data + "]";
	}
	
}
