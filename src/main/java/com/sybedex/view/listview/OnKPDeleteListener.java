/*
 * Called with the row's view and position when that row's delete control is tapped.
 */
package com.sybedex.view.listview;

import android.view.View;

public interface OnKPDeleteListener {
    void onDelete(View v, int position);
}
