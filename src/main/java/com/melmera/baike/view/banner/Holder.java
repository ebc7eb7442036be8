package com.melmera.baike.view.banner;

import android.content.Context;
import android.view.View;

/**
 * UpdateUI in BannerView's holder uses the view that createView built, so createView must run
 * first.
 */
public interface Holder<T> {
    /**
     * create view with convenient banner
     */
    public View createView(Context context);

    /**
     * update the content of the view
     */
    public void UpdateUI(Context context, int position, T data);
}
