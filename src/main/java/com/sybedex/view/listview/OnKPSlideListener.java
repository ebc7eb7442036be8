/*
 * Reports a row's slide status as one of three values: 0 off, 1 scroll started, 2 on.
 */
package com.sybedex.view.listview;

import android.view.View;

public interface OnKPSlideListener {

    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    public void onSlide(View view, int status);
}
