/*
 * Lets a WebView be the Pullable content of PullToRefreshLayout, judging both ends from the page's
 * vertical scroll offset.
 */
package com.sybedex.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * PullToRefreshLayout 里的 WebView: 页面在顶部时可下拉, 滚到内容底部时可上拉.
 */
public class KPRefreshWebView extends WebView implements Pullable {

	public KPRefreshWebView(Context context) {
		super(context);
	}

	public KPRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KPRefreshWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return getScrollY() == 0;
	}

	/**
	 * Content height is scaled to pixels: a 1000-unit page at scale 1.5 is 1500 px, so in an 800
	 * px view pulling up is allowed once scrollY reaches 700.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public boolean canPullUp() {
		// 内容高度按当前缩放换算成像素
		return getScrollY() >= getContentHeight() * getScale() - getMeasuredHeight();
	}
}
