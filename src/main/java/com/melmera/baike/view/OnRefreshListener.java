/*
 * Callbacks for a pull-down refresh and for loading more items.
 */
package com.melmera.baike.view;

public interface OnRefreshListener {
	void onDownPullRefresh();

	void onLoadingMore();
}
