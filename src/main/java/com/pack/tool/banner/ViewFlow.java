/*
 * An AdapterView that shows one adapter item per page and keeps at most three children: the
 * current item and its neighbours. fillViews rebuilds those children around current and records
 * which child index is the current one. layoutChildren lays the children side by side, each one
 * view wide, and scrolls to the current one. snapTo animates the Scroller. computeScroll rebuilds
 * once the scroll settles on another child, which is how paging moves beyond the three loaded
 * items. Touch drags the content and snaps on release. Auto flow posts flowTask on the main
 * looper.
 */
package com.pack.tool.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * 横向滑动的广告栏: 每页一个 adapter 的视图, 可手指左右滑动, 也可按时间自动翻页;
 * 同时只放当前页和左右相邻两页
 */
public class ViewFlow extends AdapterView<Adapter> {
	private Adapter adapter;
	// 当前页在 adapter 中的位置
	private int current = 0;
	// 当前页在子视图中的下标
	private int currentChild = 0;
	// 真实的广告条数, 圆点个数
	private int sideBuffer = 1;
	/**
	 * The delay is in milliseconds and is read at each repost, so setTimeSpan takes effect from
	 * the next step.
	 */
	private int timeSpan = 3000;
	private CircleFlowIndicator indicator;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private float lastX;
	private float downX;
	private boolean dragging = false;
	private boolean autoFlow = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable flowTask = new Runnable() {
		@Override
		public void run() {
			// snapTo clamps to the last child, so at the adapter's final item the timer keeps
			// firing without moving.
			snapTo(currentChild + 1);
			// The task reposts itself until removeCallbacks runs in startAutoFlowTimer,
			// onTouchEvent or onDetachedFromWindow.
			handler.postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		// Four times the platform minimum, so only a quick swipe counts as a fling.
		minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		fillViews();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(currentChild);
	}

	@Override
	public void setSelection(int position) {
		// The position is clamped inside fillViews.
		current = position;
		fillViews();
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		updateIndicator();
	}

	/**
	 * Sets the dot count. With sideBuffer 3 and current 7, dot 1 is lit.
	 */
	public void setmSideBuffer(int sideBuffer) {
		this.sideBuffer = sideBuffer;
		updateIndicator();
	}

	public void setTimeSpan(int timeSpan) {
		this.timeSpan = timeSpan;
	}

	// 开始自动翻页
	public void startAutoFlowTimer() {
		autoFlow = true;
		// Removing any pending task first stops repeated calls from stacking timers.
		handler.removeCallbacks(flowTask);
		handler.postDelayed(flowTask, timeSpan);
	}

	private void updateIndicator() {
		if (indicator != null && sideBuffer > 0) {
			// The sideBuffer > 0 check keeps the modulo from dividing by zero.
			indicator.onSwitched(sideBuffer, current % sideBuffer);
		}
	}

	// 重新放入当前页和相邻两页
	private void fillViews() {
		// Children are rebuilt fresh each time; getView receives a null convertView, so no view is
		// reused.
		removeAllViewsInLayout();
		currentChild = 0;
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// For example, with 5 items and current 9, current becomes 4.
		current = Math.max(0, Math.min(current, adapter.getCount() - 1));
		for (int p = current - 1; p <= current + 1; p++) {
			if (p < 0 || p >= adapter.getCount()) {
				continue;
			}
			if (p == current) {
				// The index is the number of children added before it: 0 at the first item, which
				// has no left neighbour, and otherwise 1.
				currentChild = getChildCount();
			}
			View child = adapter.getView(p, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
		}
		updateIndicator();
		// Before the first layout the width is 0, so positioning waits for onLayout.
		if (getWidth() == 0) {
			requestLayout();
		} else {
			// 换页时马上排好新的子视图, 免得闪一帧空白
			layoutChildren();
			invalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		layoutChildren();
	}

	// 每页和本视图一样大, 横向排开, 滚到当前页
	private void layoutChildren() {
		int width = getWidth();
		int height = getHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			// Child i spans i × width to (i + 1) × width; at width 720, the middle child starts at
			// 720.
			child.layout(i * width, 0, (i + 1) * width, height);
		}
		// Jumping now would fight a running animation or the user's finger.
		if (scroller.isFinished() && !dragging) {
			scrollTo(currentChild * width, 0);
		}
	}

	// 滑到第 child 个子视图
	private void snapTo(int child) {
		if (getChildCount() == 0 || getWidth() == 0) {
			return;
		}
		child = Math.max(0, Math.min(child, getChildCount() - 1));
		int dx = child * getWidth() - getScrollX();
		// The animation takes 2 ms per pixel, capped at 600 ms: 100 px takes 200 ms and 720 px
		// takes 600 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		} else if (!dragging && getWidth() > 0 && getChildCount() > 0) {
			// 滑动结束后以新的一页为当前页
			int child = (getScrollX() + getWidth() / 2) / getWidth();
			// The nearest child is found by rounding: scrollX 1100 at width 720 gives (1100 + 360)
			// / 720 = 2. The rebuild happens only once the scroll sits exactly on that child.
			if (child != currentChild && getScrollX() == child * getWidth()) {
				// Moving from child 1 to child 2 advances current by one. fillViews then
				// re-centres, and layout scrolls back to the new currentChild.
				current += child - currentChild;
				fillViews();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// Touching during a snap animation claims the gesture at once.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				// Resetting lastX here keeps the content from jumping by the slop distance.
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Returning true routes the rest of the gesture to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = lastX = ev.getX();
			// Any touch pauses auto flow; it restarts on release if it was started before.
			handler.removeCallbacks(flowTask);
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			handler.removeCallbacks(flowTask);
			// The content follows the finger: moving the finger left increases scrollX.
			scrollBy((int) (lastX - ev.getX()), 0);
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// The nearest child by position; Math.max avoids dividing by zero before layout.
			int child = (getScrollX() + getWidth() / 2) / Math.max(1, getWidth());
			// A fling overrides position. Positive velocity means the finger moved right, which
			// goes to the previous child.
			if (velocity > minFlingVelocity) {
				child = currentChild - 1;
			} else if (velocity < -minFlingVelocity) {
				child = currentChild + 1;
			}
			snapTo(child);
			if (autoFlow) {
				startAutoFlowTimer();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the self-reposting task so it does not keep running on the main handler after
		// detach.
		handler.removeCallbacks(flowTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Auto flow resumes only if startAutoFlowTimer was called before.
		if (autoFlow) {
			startAutoFlowTimer();
		}
	}
}
