/*
 * Receives a y value for each upward or downward scroll.
 */
package com.sybedex.view.listview;

public interface IKPListViewOnTouchEvent {
    void onScrollUpWard(float y);
    void onScrollDownWard(float y);
}
