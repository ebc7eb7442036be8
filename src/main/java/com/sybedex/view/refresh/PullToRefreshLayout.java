/*
 * Stacks a header, the single Pullable content child and a footer, and shifts all three by the
 * current pull distance on each layout. dispatchTouchEvent turns finger movement into pullDownY or
 * pullUpY, moving the state from INIT to RELEASE_TO_REFRESH or RELEASE_TO_LOAD once the header or
 * footer height is passed; lifting the finger enters REFRESHING or LOADING and calls the listener.
 * moveBackTask, posted on mHandler, eases both distances to their resting values. The caller must
 * then call refreshFinish or loadmoreFinish, which show the result in DONE before the layout
 * returns to INIT.
 */
package com.sybedex.view.refresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybedex.util.DateTimeUtil;
import com.sybedex.util.KPResource;

/**
 * 下拉刷新/上拉加载的布局. 布局文件里它只有一个子 View (实现 Pullable 的内容), 头 (listview_header)
 * 和尾 (listview_footer) 由它自己按名字加载. 内容能下拉时把头拉出超过头的高度松手就刷新, 能上拉时把尾
 * 拉出超过尾的高度松手就加载; 完成后调用 refreshFinish / loadmoreFinish 收起.
 */
public class PullToRefreshLayout extends RelativeLayout {

	/**
	 * refreshFinish / loadmoreFinish 的结果
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	// 状态
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	/**
	 * Entered only through refreshFinish or loadmoreFinish; moveBackTask turns it back into INIT
	 * once both views have come to rest.
	 */
	private static final int DONE = 5;

	/**
	 * 手指移动的距离是拉动距离的 RADIO 倍
	 */
	private static final float RADIO = 2;
	/**
	 * 回弹每一步的间隔 ms, 和每一步最少移动的像素
	 */
	private static final long FRAME = 10;
	private static final float MIN_STEP = 4;
	/**
	 * 刷新/加载完成后结果停留的时间 ms
	 */
	private static final long RESULT_SHOW_TIME = 1000;

	private static final String TIME_STYLE = "yyyy-MM-dd HH:mm:ss";
	private static final String TEXT_LAST_UPDATE = "最后更新: ";
	private static final String TEXT_PULL_TO_REFRESH = "下拉刷新";
	private static final String TEXT_RELEASE_TO_REFRESH = "释放立即刷新";
	private static final String TEXT_REFRESHING = "正在刷新...";
	private static final String TEXT_REFRESH_SUCCEED = "刷新成功";
	private static final String TEXT_REFRESH_FAIL = "刷新失败";
	private static final String TEXT_PULL_UP_TO_LOAD = "上拉加载更多";
	private static final String TEXT_RELEASE_TO_LOAD = "释放立即加载";
	private static final String TEXT_LOADING = "正在加载...";
	private static final String TEXT_LOAD_SUCCEED = "加载成功";
	private static final String TEXT_LOAD_FAIL = "加载失败";

	/**
	 * Read by the touch handler, moveBackTask and onLayout; changed only through changeState,
	 * which also updates the header and footer views.
	 */
	private int state = INIT;
	private OnRefreshListener mListener;

	/**
	 * 头拉出的距离 (>= 0) 和尾拉出的距离 (<= 0)
	 */
	private float pullDownY = 0;
	private float pullUpY = 0;
	/**
	 * 松手即刷新/加载的距离: 头和尾的高度
	 */
	private float refreshDist = 0;
	/**
	 * Reset from the measured header and footer heights on every layout, so both are 0 until the
	 * first layout.
	 */
	private float loadmoreDist = 0;
	/**
	 * Y of the previous event; each MOVE uses only the change since then, so the pull follows the
	 * finger step by step.
	 */
	private float lastY;
	/**
	 * True between DOWN and UP or CANCEL; while set, moveBackTask stops without reposting, leaving
	 * the views where the finger put them.
	 */
	private boolean isTouch = false;

	private View refreshView;
	private ImageView headArrow;
	private ProgressBar headProgress;
	private TextView headState;
	private TextView headTime;

	private View loadmoreView;
	private ImageView footArrow;
	private ProgressBar footProgress;
	private TextView footState;

	/**
	 * The first child from the layout file; the touch handler casts it to Pullable, so it must
	 * implement that interface.
	 */
	private View pullableView;
	/**
	 * Created in the constructor on the thread that builds the view; posts the return animation
	 * and the delayed result display.
	 */
	private Handler mHandler;

	/**
	 * 把头和尾一步步移回该停的位置: 刷新中头停在 refreshDist, 加载中尾停在 loadmoreDist, 否则收起.
	 * 手指按着时不动.
	 */
	private final Runnable moveBackTask = new Runnable() {
		@Override
		public void run() {
			// Returning without reposting ends the animation; UP or CANCEL calls hide to start it
			// again.
			if (isTouch) {
				return;
			}
			// The header rests fully out while refreshing, the footer (as a negative offset) while
			// loading; otherwise both go back to 0.
			float downTarget = state == REFRESHING ? refreshDist : 0;
			float upTarget = state == LOADING ? -loadmoreDist : 0;
			pullDownY = approach(pullDownY, downTarget);
			pullUpY = approach(pullUpY, upTarget);
			requestLayout();
			// approach snaps to the exact target on its last step, so this equality test does end
			// the loop.
			if (pullDownY == downTarget && pullUpY == upTarget) {
				if (state == DONE) {
					changeState(INIT);
				}
			} else {
				// Each frame moves a quarter of the remaining distance, at least MIN_STEP, every
				// FRAME ms.
				mHandler.postDelayed(this, FRAME);
			}
		}
	};

	public PullToRefreshLayout(Context context) {
		super(context);
		init();
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mHandler = new Handler();
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Context context = getContext();
		// Taken before the header and footer are added, so index 0 is still the content from the
		// layout file.
		pullableView = getChildAt(0);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with this as parent but not attached, so their layout parameters come from this
		// layout and addView attaches them below.
		refreshView = inflater.inflate(KPResource.getIdByName(context, "layout", "listview_header"), this, false);
		loadmoreView = inflater.inflate(KPResource.getIdByName(context, "layout", "listview_footer"), this, false);
		addView(refreshView);
		addView(loadmoreView);

		headArrow = (ImageView) refreshView.findViewById(KPResource.getIdByName(context, "id", "iv_listview_header_arrow"));
		headProgress = (ProgressBar) refreshView.findViewById(KPResource.getIdByName(context, "id", "pb_listview_header"));
		headState = (TextView) refreshView.findViewById(KPResource.getIdByName(context, "id", "tv_listview_header_state"));
		headTime = (TextView) refreshView.findViewById(KPResource.getIdByName(context, "id", "tv_listview_header_last_update_time"));
		footArrow = (ImageView) loadmoreView.findViewById(KPResource.getIdByName(context, "id", "iv_listview_footer_arrow"));
		footProgress = (ProgressBar) loadmoreView.findViewById(KPResource.getIdByName(context, "id", "pb_listview_footer"));
		footState = (TextView) loadmoreView.findViewById(KPResource.getIdByName(context, "id", "tv_listview_footer_state"));

		// Shows the current time as the last-update time until the first successful refresh
		// replaces it.
		headTime.setText(TEXT_LAST_UPDATE + DateTimeUtil.getCurrentTime(TIME_STYLE));
		// Runs only after every view is found, since changeState writes to them.
		changeState(INIT);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		float headHeight = refreshView.getMeasuredHeight();
		float footHeight = loadmoreView.getMeasuredHeight();
		// Compared before overwriting to catch the first layout, when the heights go from 0 to
		// their measured values, or any later size change.
		boolean distChanged = headHeight != refreshDist || footHeight != loadmoreDist;
		refreshDist = headHeight;
		loadmoreDist = footHeight;

		// 头在内容上方, 尾在内容下方, 三者一起随拉动的距离移动
		int top = (int) (pullDownY + pullUpY);
		// All three keep their measured sizes and only move vertically; at rest the header sits
		// just above y = 0 and the footer just below the content.
		int contentHeight = pullableView.getMeasuredHeight();
		refreshView.layout(0, top - refreshView.getMeasuredHeight(), refreshView.getMeasuredWidth(), top);
		pullableView.layout(0, top, pullableView.getMeasuredWidth(), top + contentHeight);
		loadmoreView.layout(0, top + contentHeight, loadmoreView.getMeasuredWidth(),
				top + contentHeight + loadmoreView.getMeasuredHeight());

		// 量好尺寸之前开始的自动刷新/加载, 现在才知道头/尾该拉出多少
		if (distChanged && (state == REFRESHING || state == LOADING)) {
			// hide restarts moveBackTask so the header or footer moves out to the new height.
			hide();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture resets the reference point, so the first MOVE measures from where this
			// gesture began.
			lastY = ev.getY();
			isTouch = true;
			// Stops any running return animation; the finger takes over from the current offsets.
			mHandler.removeCallbacks(moveBackTask);
			break;
		case MotionEvent.ACTION_MOVE:
			// Divided by RADIO: a 60 px finger movement pulls the header 30 px.
			float dy = (ev.getY() - lastY) / RADIO;
			lastY = ev.getY();
			Pullable pullable = (Pullable) pullableView;
			// A header already out stays under control even when dy is negative, so dragging back
			// shrinks it; a new pull starts only when the footer is in, the finger moves down, no
			// load runs and the content is at its top.
			if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && state != LOADING && pullable.canPullDown())) {
				// 拉头
				pullDownY = Math.max(0, pullDownY + dy);
				// Only the pull states follow the distance; during REFRESHING the header can be
				// dragged but the state stays. With refreshDist 120, pullDownY 121 gives
				// RELEASE_TO_REFRESH and 120 gives INIT.
				if (state == INIT || state == RELEASE_TO_REFRESH) {
					int to = pullDownY > refreshDist ? RELEASE_TO_REFRESH : INIT;
					if (to != state) {
						changeState(to);
					}
				}
			} else if (pullUpY < 0 || (pullDownY == 0 && dy < 0 && state != REFRESHING && pullable.canPullUp())) {
				// 拉尾
				pullUpY = Math.min(0, pullUpY + dy);
				if (state == INIT || state == RELEASE_TO_LOAD) {
					// -pullUpY is how far the footer is out; beyond loadmoreDist a release loads.
					int to = -pullUpY > loadmoreDist ? RELEASE_TO_LOAD : INIT;
					if (to != state) {
						changeState(to);
					}
				}
			} else {
				// 内容不让拉: 手势照常交给内容
				break;
			}
			requestLayout();
			// 正在拉动, 内容不再跟着这次手势滚动或点击
			ev.setAction(MotionEvent.ACTION_CANCEL);
			break;
		case MotionEvent.ACTION_UP:
			isTouch = false;
			// A release starts work only if the pull had passed the threshold; otherwise the state
			// is INIT or already busy and the views just return.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			// Animates back in every case: to 0, or to the header or footer height when work was
			// just started.
			hide();
			break;
		case MotionEvent.ACTION_CANCEL:
			// 手势被取消不算松手
			isTouch = false;
			// Undoes a pending release so a cancelled gesture starts neither refresh nor load; a
			// running refresh or load is left as is.
			if (state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
				changeState(INIT);
			}
			hide();
			break;
		}
		// The content still receives every event, with MOVE turned into CANCEL when the pull
		// consumed it.
		super.dispatchTouchEvent(ev);
		// 总是要后续事件, 才能在内容不接手势时也能拉动
		return true;
	}

	private void hide() {
		// Removing before posting leaves only one copy of moveBackTask queued, so the animation
		// does not run at double speed.
		mHandler.removeCallbacks(moveBackTask);
		mHandler.post(moveBackTask);
	}

	private static float approach(float from, float to) {
		float distance = Math.abs(to - from);
		// From 100 towards 0 the steps are 25, then 18.75, and so on; from 16 px remaining the
		// step stays 4 px, and at 4 px or less the value snaps to the target, so 3 becomes 0.
		float step = Math.max(distance / 4, MIN_STEP);
		if (distance <= step) {
			return to;
		}
		return from + Math.signum(to - from) * step;
	}

	private void changeState(int to) {
		// Each case sets only what differs from the state before it; INIT fully resets header and
		// footer, so the partial cases rely on it having run.
		state = to;
		switch (state) {
		case INIT:
			headArrow.setVisibility(View.VISIBLE);
			headArrow.setRotation(0);
			headProgress.setVisibility(View.INVISIBLE);
			headState.setText(TEXT_PULL_TO_REFRESH);
			footArrow.setVisibility(View.VISIBLE);
			footArrow.setRotation(180);
			footProgress.setVisibility(View.INVISIBLE);
			footState.setText(TEXT_PULL_UP_TO_LOAD);
			break;
		case RELEASE_TO_REFRESH:
			headArrow.setRotation(180);
			headState.setText(TEXT_RELEASE_TO_REFRESH);
			break;
		case REFRESHING:
			headArrow.setVisibility(View.INVISIBLE);
			headProgress.setVisibility(View.VISIBLE);
			headState.setText(TEXT_REFRESHING);
			break;
		case RELEASE_TO_LOAD:
			footArrow.setRotation(0);
			footState.setText(TEXT_RELEASE_TO_LOAD);
			break;
		case LOADING:
			footArrow.setVisibility(View.INVISIBLE);
			footProgress.setVisibility(View.VISIBLE);
			footState.setText(TEXT_LOADING);
			break;
		case DONE:
			// 结果文字由 refreshFinish / loadmoreFinish 写上
			break;
		}
	}

	/**
	 * 结束刷新: refreshResult 为 SUCCEED 或 FAIL. 成功时更新最后更新时间. 头还露着时结果停留一会再收起.
	 */
	public void refreshFinish(int refreshResult) {
		// The result text replaces the spinner; the arrow stays hidden from REFRESHING until INIT
		// shows it again.
		headProgress.setVisibility(View.INVISIBLE);
		if (refreshResult == SUCCEED) {
			headState.setText(TEXT_REFRESH_SUCCEED);
			headTime.setText(TEXT_LAST_UPDATE + DateTimeUtil.getCurrentTime(TIME_STYLE));
		} else {
			headState.setText(TEXT_REFRESH_FAIL);
		}
		// DONE keeps the text written above, since its case in changeState changes nothing.
		changeState(DONE);
		mHandler.removeCallbacks(moveBackTask);
		// With the header visible the result stays 1000 ms before it slides back; otherwise
		// moveBackTask runs at once, finds everything at rest and returns the state to INIT.
		if (pullDownY > 0) {
			mHandler.postDelayed(moveBackTask, RESULT_SHOW_TIME);
		} else {
			mHandler.post(moveBackTask);
		}
	}

	/**
	 * 结束加载: loadmoreResult 为 SUCCEED 或 FAIL. 尾还露着时结果停留一会再收起.
	 */
	public void loadmoreFinish(int loadmoreResult) {
		footProgress.setVisibility(View.INVISIBLE);
		if (loadmoreResult == SUCCEED) {
			footState.setText(TEXT_LOAD_SUCCEED);
		} else {
			footState.setText(TEXT_LOAD_FAIL);
		}
		changeState(DONE);
		mHandler.removeCallbacks(moveBackTask);
		// Same rule as refreshFinish, using the footer offset.
		if (pullUpY < 0) {
			mHandler.postDelayed(moveBackTask, RESULT_SHOW_TIME);
		} else {
			mHandler.post(moveBackTask);
		}
	}

	public boolean isRefresh() {
		// False in RELEASE_TO_REFRESH and DONE; true only from the start of a refresh until
		// refreshFinish.
		return state == REFRESHING;
	}

	/**
	 * 不用手拉, 直接进入刷新: 回调 onRefresh 并把头拉出来
	 */
	public void autoRefresh() {
		// Works before the first layout too: refreshDist is then 0, so the header stays in until
		// onLayout sees the real height and calls hide again.
		changeState(REFRESHING);
		if (mListener != null) {
			mListener.onRefresh(this);
		}
		hide();
	}

	/**
	 * 不用手拉, 直接进入加载: 回调 onLoadMore 并把尾拉出来
	 */
	public void autoLoad() {
		changeState(LOADING);
		if (mListener != null) {
			mListener.onLoadMore(this);
		}
		hide();
	}
}
