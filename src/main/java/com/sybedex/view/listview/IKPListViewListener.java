/*
 * Callbacks a list sends for refresh, load-more, scroll-state changes and reaching the bottom.
 */
package com.sybedex.view.listview;

public interface IKPListViewListener {
    void onRefresh();
    void onLoadMore();
    void onScrollListener(int scrollState);
    void onScrollListenerBottom();
}
