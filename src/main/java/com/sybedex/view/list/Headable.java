/*
 * Contract for a pull header with six numbered states, 0 to 5, which it reports, changes along
 * with a time string, draws on a canvas and can announce in its own way.
 */
package com.sybedex.view.list;

import android.content.Context;
import android.graphics.Canvas;

public interface Headable {
	int STATE_REST = 0;
	int STATE_LOADING = 1;
	int STATE_SUCCESS = 2;
	int STATE_FAIL = 3;
	int STATE_PULL = 4;
	int STATE_RELEASE = 5;

	int getState();
	int getHeight();
	void stateChange(int state, String time);
	void toastResultInOtherWay(Context context, int state);
	boolean draw(Canvas canvas, int startX, int mHeadHeight, int width, int height);
}
