/*
 * Stacks two full-height pages and slides both together by moveLength, from 0 for the top page to
 * -viewHeight for the bottom page. While a finger moves, the drag goes to the container only if
 * the current page's canPullUp or canPullDown flag is set. Otherwise it passes through to the
 * children. On release after a pull, state is chosen and ScrollTimer is started to finish the
 * move.
 */
package com.pack.tool.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 上下两页的容器，两个子控件都是ScrollView：上页滚到底后继续上拉翻到下页，下页在顶部时下拉回到上页
 */
public class ScrollViewContainer extends RelativeLayout {
	boolean canPullDown;
	boolean canPullUp;
	int currentViewIndex;// 0：上页，1：下页
	float moveLength;// 两页向上移动的距离，0 到 -viewHeight
	int state = 2;// 0：翻向下页，1：翻回上页，2：停止
	int viewHeight;
	ScrollTimer timer = new ScrollTimer(this, new ScrollHandler(this));
	private float lastY;
	private boolean pulling;

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setOnTouchListener(new TopTouchListener(this));
		getChildAt(1).setOnTouchListener(new BottomTouchListener(this));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each page is as tall as the container itself.
		viewHeight = getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = (int) moveLength;
		// The bottom page sits exactly one viewHeight below the top page.
		getChildAt(0).layout(0, top, r - l, top + viewHeight);
		getChildAt(1).layout(0, top + viewHeight, r - l, top + viewHeight * 2);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			// A new touch stops any running settle animation so the finger takes over.
			timer.cancel();
			break;
		case MotionEvent.ACTION_MOVE:
			// Clamps the new offset to [-viewHeight, 0]; with viewHeight 1000 and moveLength 0, a
			// 50 px upward move gives -50, while a downward move stays at 0.
			float length = Math.max(-viewHeight, Math.min(0, moveLength + ev.getY() - lastY));
			lastY = ev.getY();
			// 拉离本页时由容器移动两页，子控件不再滚动
			if ((currentViewIndex == 0 && canPullUp || currentViewIndex == 1 && canPullDown)
					&& length != (currentViewIndex == 0 ? 0 : -viewHeight)) {
				// Applies only when the clamped length has left the current page's resting edge, 0
				// for the top page or -viewHeight for the bottom page. Returning true skips super,
				// so the child does not also scroll.
				moveLength = length;
				pulling = true;
				requestLayout();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pulling) {
				pulling = false;
				// 拉过三分之一就翻页，否则弹回
				float threshold = currentViewIndex == 0 ? -viewHeight / 3f : -viewHeight * 2 / 3f;
				state = moveLength < threshold ? 0 : 1;
				timer.schedule(2);
				// Sends the release to the children as a cancel, so the end of a pull is not
				// handled as a click.
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		super.dispatchTouchEvent(ev);
		// Always reports the event as handled so the container keeps receiving the rest of the
		// gesture.
		return true;
	}
}
