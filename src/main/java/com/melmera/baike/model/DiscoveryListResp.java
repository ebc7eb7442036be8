/*
 * Wraps a DiscoveryList as a Response payload with getData and setData; toString prints only that
 * payload.
 */
package com.melmera.baike.model;

// 发现页面返回数据
public class DiscoveryListResp extends Response{
	
    private DiscoveryList data;

    public DiscoveryList getData() {
        return data;
    }

    public void setData(DiscoveryList data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DiscoveryResp [data=" + data + "]";
    }

}
