/*
 * The standard list scroll callbacks plus onXScrolling, which receives the scrolling view.
 */
package com.sybedex.view.listview;

import android.view.View;
import android.widget.AbsListView;

public interface OnKPScrollListener extends AbsListView.OnScrollListener {
    void onXScrolling(View view);
}
