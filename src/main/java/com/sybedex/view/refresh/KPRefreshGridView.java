/*
 * Lets a GridView be the Pullable content of PullToRefreshLayout by delegating both checks to the
 * static AbsListView helpers in KPRefreshListView, so grids and lists follow the same top and
 * bottom rules.
 */
package com.sybedex.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * PullToRefreshLayout 里的 GridView: 网格空着或滚在最顶时可下拉, 空着或滚到最底时可上拉.
 */
public class KPRefreshGridView extends GridView implements Pullable {

	public KPRefreshGridView(Context context) {
		super(context);
	}

	public KPRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KPRefreshGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return KPRefreshListView.canPullDown(this);
	}

	@Override
	public boolean canPullUp() {
		return KPRefreshListView.canPullUp(this);
	}
}
