/*
 * Row of up to four hot search keys, filled from a list of strings, that forwards a tap on any key
 * to a single listener. The slots stay hidden until createView shows one slot per list entry.
 */
package com.melmera.baike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmera.baike.R;
import com.melmera.baike.util.Logger;

import java.util.List;

public class SearchKeyText extends LinearLayout implements View.OnClickListener {

	private LayoutInflater mInflater = null;
	/**
	 * Slot ids in display order; the slot array is sized from this array, so each id added here
	 * needs a matching TextView in the layout.
	 */
	private int[] ids = { R.id.hotkey_1, R.id.hotkey_2, R.id.hotkey_3, R.id.hotkey_4 };
	private TextView[] hotTextViews = null;
	private onTextClickListener mListener = null;

	/**
	 * Every constructor inflates the layout and fills hotTextViews.
	 */
	public SearchKeyText(Context context) {
		super(context);
		initDefaultView();
	}

	public SearchKeyText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaultView();
	}

	public SearchKeyText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDefaultView();
	}

	/** 初始化方法 */
	private void initDefaultView() {
		mInflater = LayoutInflater.from(getContext());
		mInflater.inflate(R.layout.searchkeytextlayout, this, true);
		hotTextViews = new TextView[ids.length];
		for (int i = 0; i < ids.length; i++) {
			hotTextViews[i] = (TextView) findViewById(ids[i]);
			hotTextViews[i].setOnClickListener(this);
			hotTextViews[i].setVisibility(View.GONE);
		}
	}

	/** 创建view */
	public void createView(List<String> hotKeysList) {

		// A null list leaves the previous keys showing, while an empty list hides every slot.
		if (hotKeysList == null) {
			Logger.e(getClass().getSimpleName(), "-------hotKey is null ------");
			return;
		}
		// Slots past the new list are hidden, so no key of an earlier call stays.
		for (TextView slot : hotTextViews) {
			slot.setVisibility(View.GONE);
		}
		// 最多显示与热词控件数量相同的热词
		for (int i = 0; i < hotKeysList.size() && i < hotTextViews.length; i++) {
			hotTextViews[i].setVisibility(View.VISIBLE);
			hotTextViews[i].setText(hotKeysList.get(i) + "");
		}

	}

	/** 设置回调 */
	public void setOnTextClickListener(onTextClickListener mClickListener) {
		mListener = mClickListener;
	}

	/** 点击回调方法 */
	public interface onTextClickListener {
		void onTextClick(View mView);
	}

	@Override
	public void onClick(View v) {
		// The clicked TextView itself is passed on, so the listener can read the key from its
		// text.
		if (mListener != null) {
			mListener.onTextClick(v);
		}
	}

}
