/*
 * A horizontal LinearLayout: the content frame fills the width and the red holder sits just past
 * its right edge. Sliding scrolls the whole view between 0 and mHolderWidth rather than moving the
 * children. onInterceptTouchEvent and onTouchEvent share touchDown and startSlideIfNeeded, so a
 * horizontal drag is claimed whether it starts over a child or not. settle then animates to 0 or
 * mHolderWidth. A new touch cancels any running animation, leaving the row where it stopped.
 */
package com.sybedex.view.listview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybedex.kplib.R;
import com.sybedex.util.DensityUtil;

/**
 * 可左滑删除的列表行: 左边是 setContentView 放进来的内容, 右边紧挨着是它自己建的删除区 (id holder,
 * 里面一个"删除"文字), 平时在屏幕外. 左滑把删除区拉出来, 松手时过半就整块展开, 否则收回; 滑动开始、
 * 展开、收回时通过 OnKPSlideListener 报告 SLIDE_STATUS_*. 删除区的点击由使用者设置.
 */
public class KPListViewDeleteSlideView extends LinearLayout {

	/**
	 * 删除区宽度 dip
	 */
	private static final int HOLDER_WIDTH = 80;
	/**
	 * 松手后每滑 1 像素用的时间 ms
	 */
	private static final int SNAP_TIME_PER_PX = 2;
	private static final String TEXT_DELETE = "删除";

	private FrameLayout mViewContent;
	private RelativeLayout mHolder;
	private int mHolderWidth;
	private int mTouchSlop;
	private OnKPSlideListener mOnSlideListener;
	private ValueAnimator mAnimator;

	private float mDownX;
	private float mDownY;
	private float mLastX;
	private boolean mSliding = false;

	public KPListViewDeleteSlideView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		Context context = getContext();
		setOrientation(LinearLayout.HORIZONTAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Needs DensityUtil.init to have run; the result is both the holder's pixel width and the
		// scroll limit.
		mHolderWidth = DensityUtil.getInstance().dip2px(HOLDER_WIDTH);

		mViewContent = new FrameLayout(context);
		// MATCH_PARENT content takes the row's full width, so the holder lies beyond the visible
		// area until the view scrolls.
		addView(mViewContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		mHolder = new RelativeLayout(context);
		// The fixed id lets users find the holder with findViewById to attach the delete click.
		mHolder.setId(R.id.holder);
		mHolder.setBackgroundColor(Color.RED);
		TextView delete = new TextView(context);
		delete.setText(TEXT_DELETE);
		delete.setTextColor(Color.WHITE);
		delete.setGravity(Gravity.CENTER);
		mHolder.addView(delete, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(mHolder, new LinearLayout.LayoutParams(mHolderWidth, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setContentView(View view) {
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnKPSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/**
	 * 立即收起删除区, 不做动画也不报告.
	 */
	public void shrinkByFast() {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// Cancelling first stops a running settle from scrolling the row out again after the jump.
		scrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// 横向滑动就从子 View (如删除区) 手里接过手势
			if (!mSliding) {
				startSlideIfNeeded(ev);
			}
			break;
		}
		// Once sliding starts, returning true takes the rest of the gesture from the child, which
		// receives ACTION_CANCEL.
		return mSliding;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mSliding || startSlideIfNeeded(ev)) {
				float x = ev.getX();
				// A finger moving left lowers x and raises scrollX. Example: scrollX 40, mLastX
				// 200 and x 170 give 70.
				int scrollX = (int) (getScrollX() + mLastX - x);
				// Clamped so the row never scrolls right of its start or past the holder width.
				scrollX = Math.max(0, Math.min(scrollX, mHolderWidth));
				scrollTo(scrollX, 0);
				mLastX = x;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Example with mHolderWidth 160: releasing at scrollX 90 opens because 90 > 80; at 80
			// or less the row closes.
			if (mSliding) {
				// 拉出过半就展开, 否则收回
				settle(getScrollX() > mHolderWidth / 2);
			} else if (getScrollX() > 0) {
				// 展开时点内容就收回
				settle(false);
			} else {
				// A touch that never moved the row is passed on as a normal click.
				performClick();
			}
			mSliding = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture also settles, so the row is not left stopped midway.
			if (mSliding || getScrollX() > 0) {
				settle(getScrollX() > mHolderWidth / 2);
			}
			mSliding = false;
			break;
		}
		return true;
	}

	private void touchDown(MotionEvent ev) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mDownX = ev.getX();
		mDownY = ev.getY();
		mLastX = mDownX;
		// Resetting here lets each gesture start unclaimed, even if the previous one ended without
		// UP.
		mSliding = false;
	}

	/**
	 * 横向移动超过 touch slop 且多于纵向时开始滑动, 并不让列表再抢这次手势.
	 */
	private boolean startSlideIfNeeded(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		if (dx > mTouchSlop && dx > dy) {
			mSliding = true;
			if (getParent() != null) {
				// Stops the list from intercepting later moves, so vertical drift cannot turn the
				// swipe into a list scroll.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, OnKPSlideListener.SLIDE_STATUS_START_SCROLL);
			}
		}
		return mSliding;
	}

	/**
	 * 滑到展开或收起的位置, 并报告 SLIDE_STATUS_ON / SLIDE_STATUS_OFF.
	 */
	private void settle(boolean open) {
		int target = open ? mHolderWidth : 0;
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mAnimator = ValueAnimator.ofInt(getScrollX(), target);
		// Example: 160 px left to travel takes 320 ms; a row already at the target gets duration
		// 0.
		mAnimator.setDuration(Math.abs(target - getScrollX()) * SNAP_TIME_PER_PX);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		mAnimator.start();
		// The state is reported as the animation starts, not when it ends.
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, open ? OnKPSlideListener.SLIDE_STATUS_ON : OnKPSlideListener.SLIDE_STATUS_OFF);
		}
	}
}
