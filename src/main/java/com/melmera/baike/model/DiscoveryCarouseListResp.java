/*
 * Wraps a DiscoveryCarouseList as a Response payload.
 */
package com.melmera.baike.model;

public class DiscoveryCarouseListResp extends Response{

	private DiscoveryCarouseList data;

	/**
	 * The accessors are named getDaCarouses and setDaCarouses though the field is data, unlike
	 * getData in ArticleListResp and DiscoveryListResp.
	 */
	public DiscoveryCarouseList getDaCarouses() {
		return data;
	}

	public void setDaCarouses(DiscoveryCarouseList daCarouses) {
		this.data = daCarouses;
	}

	@Override
	public String toString() {
		return "DiscoveryCarouseResp [daCarouses=" + data + "]";
	}
	
}
