// 替身: 支持库 android.support.v4.widget.ViewDragHelper（support-v4 r7 里没有），只做竖向拖动:
// 按下子控件并竖向移动超过 touch slop 时由 Callback 决定是否拖动, 松手后 settleCapturedViewAt 用 Scroller 滑到目标位置。
package android.support.v4.widget;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ViewDragHelper {
	public static final int STATE_IDLE = 0;
	public static final int STATE_DRAGGING = 1;
	public static final int STATE_SETTLING = 2;

	private final ViewGroup parent;
	private final Callback callback;
	private final Scroller scroller;
	private final int touchSlop;
	private int dragState = STATE_IDLE;
	private View capturedView;
	private View touchedView;
	private float downY;
	private float lastY;
	private int pointerId;
	private VelocityTracker velocityTracker;

	private ViewDragHelper(ViewGroup parent, Callback callback) {
		this.parent = parent;
		this.callback = callback;
		scroller = new Scroller(parent.getContext());
		touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
	}

	public static ViewDragHelper create(ViewGroup forParent, Callback cb) {
		return new ViewDragHelper(forParent, cb);
	}

	public int getViewDragState() {
		return dragState;
	}

	public boolean shouldInterceptTouchEvent(MotionEvent ev) {
		handleTouch(ev);
		return dragState == STATE_DRAGGING;
	}

	public void processTouchEvent(MotionEvent ev) {
		handleTouch(ev);
	}

	private void handleTouch(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			pointerId = ev.getPointerId(0);
			touchedView = findTopChildUnder((int) ev.getX(), (int) ev.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			float y = ev.getY();
			if (dragState != STATE_DRAGGING && touchedView != null && Math.abs(y - downY) > touchSlop
					&& callback.tryCaptureView(touchedView, pointerId)) {
				capturedView = touchedView;
				callback.onViewCaptured(capturedView, pointerId);
				setDragState(STATE_DRAGGING);
			}
			if (dragState == STATE_DRAGGING) {
				int oldTop = capturedView.getTop();
				int dy = (int) (y - lastY);
				int top = callback.clampViewPositionVertical(capturedView, oldTop + dy, dy);
				capturedView.offsetTopAndBottom(top - oldTop);
				if (top != oldTop) {
					// Always passes dx as 0 and only moves vertically; the real ViewDragHelper
					// also drags horizontally and reports dx.
					callback.onViewPositionChanged(capturedView, capturedView.getLeft(), top, 0, top - oldTop);
				}
			}
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragState == STATE_DRAGGING) {
				velocityTracker.computeCurrentVelocity(1000);
				float yvel = ev.getActionMasked() == MotionEvent.ACTION_UP ? velocityTracker.getYVelocity() : 0;
				// xvel is always 0 here; the real class passes the measured horizontal velocity.
				callback.onViewReleased(capturedView, 0, yvel);
				if (dragState == STATE_DRAGGING) {
					setDragState(STATE_IDLE);
				}
			}
			touchedView = null;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
	}

	/**
	 * 把拖动的控件滑到 (left, top)，之后由 continueSettling 推进
	 */
	public boolean settleCapturedViewAt(int finalLeft, int finalTop) {
		int startTop = capturedView.getTop();
		// Compares only the top and skips the real class's check, which throws
		// IllegalStateException when called outside onViewReleased.
		if (finalTop == startTop) {
			setDragState(STATE_IDLE);
			return false;
		}
		// Always settles over 250 ms; the real class derives the duration from distance and
		// velocity.
		scroller.startScroll(capturedView.getLeft(), startTop, finalLeft - capturedView.getLeft(), finalTop - startTop, 250);
		setDragState(STATE_SETTLING);
		return true;
	}

	/**
	 * deferCallbacks is ignored; in the real class it posts the idle-state change instead of
	 * reporting it at once.
	 */
	public boolean continueSettling(boolean deferCallbacks) {
		if (dragState == STATE_SETTLING) {
			boolean more = scroller.computeScrollOffset();
			int oldTop = capturedView.getTop();
			int dy = scroller.getCurrY() - oldTop;
			if (dy != 0) {
				capturedView.offsetTopAndBottom(dy);
				callback.onViewPositionChanged(capturedView, capturedView.getLeft(), oldTop + dy, 0, dy);
			}
			if (!more) {
				setDragState(STATE_IDLE);
			}
		}
		return dragState == STATE_SETTLING;
	}

	private void setDragState(int state) {
		if (dragState != state) {
			dragState = state;
			callback.onViewDragStateChanged(state);
		}
	}

	private View findTopChildUnder(int x, int y) {
		for (int i = parent.getChildCount() - 1; i >= 0; i--) {
			View child = parent.getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				return child;
			}
		}
		return null;
	}

	public abstract static class Callback {
		public abstract boolean tryCaptureView(View child, int pointerId);

		public void onViewDragStateChanged(int state) {
		}

		public void onViewCaptured(View capturedChild, int activePointerId) {
		}

		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
		}

		public void onViewReleased(View releasedChild, float xvel, float yvel) {
		}

		public int getViewVerticalDragRange(View child) {
			return 0;
		}

		public int clampViewPositionVertical(View child, int top, int dy) {
			return 0;
		}
	}
}
