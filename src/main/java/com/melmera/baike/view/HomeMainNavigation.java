/*
 * Builds a four-button bottom bar from an inflated layout, with the buttons keyed by positions 0
 * to 3, and tracks which button is highlighted. init fills five parallel sparse arrays with each
 * position's button, label, icon, default drawable and selected drawable. A click reads the
 * position from the button's tag, reports it to the registered listener and then restyles the bar
 * through changeViewStatus, which setSelection also calls directly. mLastSeletedPos is the only
 * record of what is highlighted, so every restyle must go through changeViewStatus to keep it in
 * step.
 */
package com.melmera.baike.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmera.baike.R;

/** 主界面底部导航 */
public class HomeMainNavigation extends LinearLayout implements View.OnClickListener {

	private View mRootView;

	// 导航按钮
	private SparseArray<RelativeLayout> mBtnMap = new SparseArray<RelativeLayout>();

	// 导航图标、文本
	private SparseArray<TextView> mNavTextViewMap = new SparseArray<TextView>();
	private SparseArray<ImageView> mNavImageMap = new SparseArray<ImageView>();

	// 导航图标默认和选中时显示的图片
	private SparseIntArray mNavDefaultImageMap = new SparseIntArray();
	private SparseIntArray mNavSelectedImageMap = new SparseIntArray();

	private int mCurrSelectedPos = 0;// 当前选择的位置
	/**
	 * Position whose label and icon currently show the selected style; changeViewStatus resets
	 * this position first and overwrites the field only when the new position exists.
	 */
	private int mLastSeletedPos = 0;// 上次选择的位置
	private int mDefaultTextColor;
	private int mSelectedColor;

	public HomeMainNavigation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public HomeMainNavigation(Context context) {
		this(context, null);
	}

	public HomeMainNavigation(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		// Passing this with attach set to true returns this layout itself, so the findViewById
		// calls below search the inflated children.
		mRootView = LayoutInflater.from(context).inflate(R.layout.layout_home_main_navigation, this, true);

		mDefaultTextColor = context.getResources().getColor(R.color.gray);
		mSelectedColor = context.getResources().getColor(R.color.green);

		RelativeLayout btnHome = (RelativeLayout) mRootView.findViewById(R.id.btn_home);
		// The tag is the Integer position that onClick unboxes, so every button registered here
		// needs one.
		btnHome.setTag(0);
		btnHome.setOnClickListener(this);
		mBtnMap.put(0, btnHome);
		mNavTextViewMap.put(0, (TextView) btnHome.findViewById(R.id.tv_home));
		mNavImageMap.put(0, (ImageView) btnHome.findViewById(R.id.iv_home));
		mNavDefaultImageMap.put(0, R.drawable.home_default);
		mNavSelectedImageMap.put(0, R.drawable.home_selected);

		RelativeLayout btnDiscover = (RelativeLayout) mRootView.findViewById(R.id.btn_discover);
		btnDiscover.setTag(1);
		btnDiscover.setOnClickListener(this);
		mBtnMap.put(1, btnDiscover);
		mNavTextViewMap.put(1, (TextView) btnDiscover.findViewById(R.id.tv_discover));
		mNavImageMap.put(1, (ImageView) btnDiscover.findViewById(R.id.iv_discover));
		mNavDefaultImageMap.put(1, R.drawable.discover_default);
		mNavSelectedImageMap.put(1, R.drawable.discover_selected);

		RelativeLayout btnJokes = (RelativeLayout) mRootView.findViewById(R.id.btn_jokes);
		btnJokes.setTag(2);
		btnJokes.setOnClickListener(this);
		mBtnMap.put(2, btnJokes);
		mNavTextViewMap.put(2, (TextView) btnJokes.findViewById(R.id.tv_jokes));
		mNavImageMap.put(2, (ImageView) btnJokes.findViewById(R.id.iv_jokes));
		mNavDefaultImageMap.put(2, R.drawable.jokes_default);
		mNavSelectedImageMap.put(2, R.drawable.jokes_selected);

		RelativeLayout btnMe = (RelativeLayout) mRootView.findViewById(R.id.btn_me);
		btnMe.setTag(3);
		btnMe.setOnClickListener(this);
		mBtnMap.put(3, btnMe);
		mNavTextViewMap.put(3, (TextView) btnMe.findViewById(R.id.tv_me));
		mNavImageMap.put(3, (ImageView) btnMe.findViewById(R.id.iv_me));
		mNavDefaultImageMap.put(3, R.drawable.me_default);
		mNavSelectedImageMap.put(3, R.drawable.me_selected);
	}

	@Override
	public void onClick(View v) {
		
		mCurrSelectedPos = (Integer)v.getTag();
		if(mOnNavivationItemClickListener != null){
			mOnNavivationItemClickListener.onNavivationItemClicked(mCurrSelectedPos);
		}
		
		// The listener is told first and then the highlight moves; both happen even when the
		// highlighted button is clicked again, which simply re-applies the selected style.
		changeViewStatus(mCurrSelectedPos);
	}

	/** 改变导航按钮和图标样式 */
	private void changeViewStatus(int currSelectedPosition) {

		// The previous button is reset before the new one is styled, so when both positions are
		// the same the selected style wins. Example: last 1, new 3 gives position 1 the gray text
		// and its default drawable, then position 3 the green text and its selected drawable, and
		// mLastSeletedPos becomes 3.
		RelativeLayout lastSelectedBtn = mBtnMap.get(mLastSeletedPos);
		if (lastSelectedBtn != null) {
			mNavTextViewMap.get(mLastSeletedPos).setTextColor(mDefaultTextColor);
			mNavImageMap.get(mLastSeletedPos).setImageResource(mNavDefaultImageMap.get(mLastSeletedPos));
		}

		// An unknown position such as 7 finds no button, so the old highlight is cleared, nothing
		// is highlighted and mLastSeletedPos keeps its old value.
		RelativeLayout currSelectedBtn = mBtnMap.get(currSelectedPosition);
		if (currSelectedBtn != null) {
			mNavTextViewMap.get(currSelectedPosition).setTextColor(mSelectedColor);
			mNavImageMap.get(currSelectedPosition).setImageResource(mNavSelectedImageMap.get(currSelectedPosition));
			mLastSeletedPos = currSelectedPosition;
		}
	}
	
	/**
	 * Restyles the bar for a position chosen in code; unlike a click, it does not notify the
	 * listener.
	 */
	public void setSelection(int position){
		changeViewStatus(position);
	}
	
	
	private OnNavivationItemClickListener mOnNavivationItemClickListener;
	public OnNavivationItemClickListener getOnNavivationItemClickListener() {
		return mOnNavivationItemClickListener;
	}

	public void setOnNavivationItemClickListener(OnNavivationItemClickListener onNavivationItemClickListener) {
		this.mOnNavivationItemClickListener = onNavivationItemClickListener;
	}

	public interface OnNavivationItemClickListener {
		void onNavivationItemClicked(int position);
	}
}
