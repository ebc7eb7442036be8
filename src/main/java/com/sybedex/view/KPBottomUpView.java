/*
 * A bottom sheet: a half-transparent black overlay fills the view, and a content frame sits on its
 * bottom edge; both start hidden. toggle slides the content in or out by its measured height over
 * mDuration milliseconds. It shows the overlay before sliding in, and hides both once sliding out
 * ends. When setCanceledOnTouchOutside(true) has been called, a tap on the overlay runs the
 * TouchCloseListener and then toggle.
 */
package com.sybedex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 
 * 自定义底部弹出框
 * 
 */
public class KPBottomUpView extends RelativeLayout {

	private FrameLayout mOverlay;
	private FrameLayout mContent;

	/**
	 * Slide time in milliseconds, used for both directions.
	 */
	private long mDuration = 200;
	private boolean mCancelable;

	private int leftMargin = 0;
	private int rightMargin = 0;

	public KPBottomUpView(Context context) {
		super(context);
		init(context);
	}

	public KPBottomUpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KPBottomUpView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void registerTouchCloseListener(TouchCloseListener mTouchCloseListener)
	{
		this.mTouchCloseListener = mTouchCloseListener;
	}

	@SuppressLint("NewApi")
	private void init(Context context) {
		// 全屏幕背景遮罩.
		mOverlay = new FrameLayout(context);
		mOverlay.setBackgroundColor(Color.BLACK);
		mOverlay.setAlpha(0.5f);
		mOverlay.setVisibility(View.INVISIBLE);
		addView(mOverlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 自定义内容.
		mContent = new FrameLayout(context);
		mContent.setVisibility(View.INVISIBLE);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM);
		params.leftMargin = leftMargin;
		params.rightMargin = rightMargin;
		// Added after the overlay, so the content draws above it.
		addView(mContent, params);

		mOverlay.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mDownX = event.getX();
					mDownY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					// Counts as a tap only when the finger moved less than 5 px on each axis. For
					// example, down at (100,200) and up at (103,198) closes the sheet, while a 6
					// px drag does not. beforeClose runs before the hide animation starts.
					if (Math.abs(event.getX() - mDownX) < 5 && Math.abs(event.getY() - mDownY) < 5 && mCancelable) {
						if(mTouchCloseListener != null)
						{
							mTouchCloseListener.beforeClose();
						}
						toggle();
					}
					break;
				default:
					break;
				}
				// Returning true on ACTION_DOWN is what lets this listener receive the matching
				// ACTION_UP.
				return true;
			}
		});
	}
    public interface TouchCloseListener
    {
    	void beforeClose();
    }
	private float mDownX;
	private float mDownY;
	private TouchCloseListener mTouchCloseListener;

	public void setContentView(View view) {
		mContent.addView(view);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		mCancelable = cancel;
	}

	public void setDuration(long duration) {
		mDuration = duration;
	}

	public void toggle() {

		if (mContent.getVisibility() == View.VISIBLE) {
			// 出去.
			TranslateAnimation outAnimation = new TranslateAnimation(0, 0, 0, mContent.getMeasuredHeight());
			outAnimation.setDuration(mDuration);
			mContent.startAnimation(outAnimation);
			mContent.setVisibility(View.INVISIBLE);
			outAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Both end as GONE rather than INVISIBLE, so the hidden sheet takes no layout
					// space.
					mContent.setVisibility(View.GONE);
					mOverlay.setVisibility(View.GONE);
				}

			});
		} else {

			// The overlay appears at once, without animation, while the content slides in.
			mOverlay.setVisibility(View.VISIBLE);
			// 进来.
			TranslateAnimation inAnimation = new TranslateAnimation(0, 0, mContent.getMeasuredHeight(), 0);
			inAnimation.setDuration(mDuration);
			mContent.startAnimation(inAnimation);
			mContent.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Reads the content's visibility, which flips when each animation starts, not when it ends.
	 */
	public boolean isShowing() {
		return mContent.getVisibility() == View.VISIBLE;
	}
	/**
	 * Just calls toggle, so it hides only when isShowing() is true; otherwise it shows the sheet.
	 */
	public void dissmiss() {
		toggle();
	}
	
}
