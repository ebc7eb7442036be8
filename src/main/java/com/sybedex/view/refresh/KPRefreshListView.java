package com.sybedex.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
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
		if (getCount() == 0) {
			return true;
		}
		// 第一项可见且它的顶边没有滚出去
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		// 最后一项可见且它的底边没有超出列表
		if (getLastVisiblePosition() == getCount() - 1) {
			return getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()).getBottom() <= getMeasuredHeight();
		}
		return false;
	}
}
