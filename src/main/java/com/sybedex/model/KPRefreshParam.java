/*
 * Pairs a refresh layout with an adapter to redraw; it is sent as a Message payload.
 */
package com.sybedex.model;

import android.widget.BaseAdapter;

import com.sybedex.view.refresh.PullToRefreshLayout;

public class KPRefreshParam {
	public PullToRefreshLayout prl;
	public BaseAdapter adapter;
}
