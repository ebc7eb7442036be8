/*
 * Adds nothing of its own: both constructors pass straight to ViewPager, so it behaves exactly
 * like the support library class.
 */
package com.melmera.baike.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's ViewPager, used for the main tabs, the category pages and the image viewer.
 */
public class ViewPagerCompat extends ViewPager {

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
