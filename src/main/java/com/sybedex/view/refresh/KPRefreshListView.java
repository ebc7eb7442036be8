/*
 * Lets a ListView be the Pullable content of PullToRefreshLayout and holds the static checks that
 * KPRefreshGridView also calls; they read only the adapter count and the on-screen children, so
 * they work for any AbsListView.
 */
package com.sybedex.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * PullToRefreshLayout 里的 ListView: 列表空着或滚在最顶时可下拉, 空着或滚到最底时可上拉.
 */
public class KPRefreshListView extends ListView implements Pullable {

	public KPRefreshListView(Context context) {
		super(context);
	}

	public KPRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KPRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return canPullDown(this);
	}

	@Override
	public boolean canPullUp() {
		return canPullUp(this);
	}

	/** 列表或网格空着或滚在最顶时可下拉 */
	static boolean canPullDown(AbsListView view) {
		// An empty list has no children to inspect, so both pulls are allowed.
		if (view.getCount() == 0) {
			return true;
		}
		// 第一项可见且它的顶边没有滚出去
		return view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= 0;
	}

	/** 列表或网格空着或滚到最底时可上拉 */
	static boolean canPullUp(AbsListView view) {
		if (view.getCount() == 0) {
			return true;
		}
		// 最后一项可见且它的底边没有超出列表
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			// getChildAt indexes on-screen children only, so the last item is child last minus
			// first; with positions 7 to 12 on screen that is child 5, and its bottom is compared
			// with the list's own height.
			return view.getChildAt(view.getLastVisiblePosition() - view.getFirstVisiblePosition()).getBottom() <= view.getMeasuredHeight();
		}
		return false;
	}
}
