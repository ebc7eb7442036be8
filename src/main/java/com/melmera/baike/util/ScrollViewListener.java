/*
 * Callback that receives an ObservableScrollView's new and previous scroll offsets.
 */
package com.melmera.baike.util;

import com.melmera.baike.view.ObservableScrollView;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
