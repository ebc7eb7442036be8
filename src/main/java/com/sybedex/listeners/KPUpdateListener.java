/*
 * Callbacks a host implements to start loading when the user pulls to refresh or to load more.
 */
package com.sybedex.listeners;

public interface KPUpdateListener
{
	public void onRefresh();
	public void onLoadMore();  

}
