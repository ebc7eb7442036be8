/*
 * Keeps its text size at a multiplier of the size it was created with, and shares that multiplier
 * across views and restarts through SharedPreferences. On construction it applies the stored
 * multiplier. While it is attached to a window, it listens for the action that the font size popup
 * broadcasts and applies the multiplier carried in each broadcast.
 */
package com.melmera.baike.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.melmera.baike.model.FontSzie;
import com.melmera.baike.ui.Fragment_Me;

/** 修改字体大小TextView,通过广播方式告诉UI修改字体大小 */
public class ModifyFontTextView extends TextView {

	private ModifyFontReceive mReceive;
	private IntentFilter mFilter;
	private SharedPreferences sPreferences;
	private SharedPreferences.Editor mEditor;
	public static String MODIFYFONT_ACTION = "com.baike.modify.font.size";
	// 设置默认字体大小
	private float defaultFontValue;

	public ModifyFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ModifyFontTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ModifyFontTextView(Context context) {
		this(context, null);
	}

	private void init() {
		// 注册广播接受
		mReceive = new ModifyFontReceive();
		mFilter = new IntentFilter();
		mFilter.addAction(MODIFYFONT_ACTION);

		// The size is captured once, in pixels, before any scaling, so multipliers never compound.
		// Example: a view created at 30px given 1.2 and then 1.0 becomes 36px and then 30px again.
		defaultFontValue = this.getTextSize();

		sPreferences = getContext().getSharedPreferences("fontSize", Context.MODE_PRIVATE);
		mEditor = sPreferences.edit();
		// 修改字体大小
		modifyFontSize(sPreferences.getFloat("value", FontSzie.NOMAL.getFloatValue()));
	}

	@Override
	protected void onDetachedFromWindow() {
		getContext().unregisterReceiver(mReceive);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The receiver is registered only between attach and detach, so only attached instances
		// react to size changes.
		getContext().registerReceiver(mReceive, mFilter);
	}

	public class ModifyFontReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (context == null || intent == null || intent.getAction() == null) {
				return;
			}
			// 接收到广播后修改字体大小
			if (TextUtils.equals(intent.getAction(),MODIFYFONT_ACTION)) {
				float vlaue = intent.getFloatExtra("fontsize", FontSzie.NOMAL.getFloatValue());
				modifyFontSize(vlaue);
			}
		}
	}

	public void modifyFontSize(float size) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultFontValue * size);
		mEditor.putFloat("value", size);
		// Every call, including the one made in init, saves the multiplier and, when the write
		// succeeds, broadcasts Fragment_Me's success action.
		if (mEditor.commit()) {
			// 修改成功之后发送广播
			getContext().sendBroadcast(new Intent(Fragment_Me.MODIFYFONT_ACTION_SUCCESS));
		}
		mEditor.commit();
	}
}
