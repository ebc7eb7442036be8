/*
 * Contract for a footer that reports its height and draws itself on a canvas.
 */
package com.sybedex.view.list;

import android.graphics.Canvas;

public interface Footable {
	int getHeight();
	boolean draw(Canvas canvas, int startX, int mFootHeight, int width, int height);
}
