/*
 * Each callback creates its own Handler and posts one delayed empty message to it. That Handler's
 * handleMessage then ends the matching kind of pull.
 */
package com.sybedex.view.refresh;

import android.os.Handler;
import android.os.Message;

/**
 * Finishes every refresh or load with SUCCEED after a fixed 5000 ms, which is 5 seconds.
 */
public class MyListener implements PullToRefreshLayout.OnRefreshListener {
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // new Handler() binds to the calling thread's Looper, so the callback must come from a
        // thread that has one. The delayed message is handled on that same thread.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Same pattern as onRefresh, but it ends a load-more through loadmoreFinish.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }

}
