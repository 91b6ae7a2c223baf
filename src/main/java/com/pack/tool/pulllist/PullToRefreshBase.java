/*
 * Frame that wraps a scrollable view and turns an edge drag into a refresh request. Touches pass
 * to the wrapped view until a move beyond the touch slop starts at the top (pullState 1) or bottom
 * (-1). The frame then intercepts, updates the header or footer tip, and on release past
 * pullDistance calls the listener. It then stays in the refreshing state, ignoring touches, until
 * onRefreshComplete.
 */
package com.pack.tool.pulllist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新/上拉加载的容器: 包着一个可滚动的视图, 在顶部下拉或在底部上拉超过一段距离后松手,
 * 就回调 OnRefreshListener; 数据加载完后调用 onRefreshComplete 收起提示
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
	// 拉动超过这个距离(dp)松手才刷新
	private static final int PULL_DP = 60;

	final TextView headerTip;
	final TextView footerTip;
	final T refreshableView;
	private OnRefreshListener<T> listener;
	private boolean refreshing = false;
	// 0 未拉动, 1 下拉, -1 上拉
	private int pullState = 0;
	private float startY;
	private final int touchSlop;
	/**
	 * PULL_DP in pixels: at density 2.0 this is 120.
	 */
	private final int pullDistance;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (PULL_DP * getResources().getDisplayMetrics().density);
		// The tips must exist before createRefreshableView runs, because subclasses place them
		// inside the view they build.
		headerTip = createTip(context);
		footerTip = createTip(context);
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private TextView createTip(Context context) {
		TextView tip = new TextView(context);
		tip.setGravity(Gravity.CENTER);
		tip.setTextColor(Color.DKGRAY);
		tip.setTextSize(14);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		tip.setPadding(0, padding, 0, padding);
		tip.setVisibility(View.GONE);
		return tip;
	}

	/** 生成被包着的视图, 并把 headerTip/footerTip 放在它的头尾 */
	protected abstract T createRefreshableView(Context context);

	/** 已滚到顶部 */
	protected abstract boolean isReadyForPullDown();

	/** 已滚到底部 */
	protected abstract boolean isReadyForPullUp();

	/** 上拉提示出现后让它可见 */
	protected abstract void showFooter();

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	// 刷新或加载结束, 收起提示
	public final void onRefreshComplete() {
		refreshing = false;
		pullState = 0;
		headerTip.setVisibility(View.GONE);
		footerTip.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, every gesture goes to the wrapped view.
		if (refreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pullState = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			return checkPull(ev.getY() - startY);
		}
		return false;
	}

	private boolean checkPull(float dy) {
		// Once set, pullState is not cleared by later moves in the gesture, so a drag that started
		// as a pull stays one even if the finger goes back.
		if (dy > touchSlop && isReadyForPullDown()) {
			pullState = 1;
		} else if (dy < -touchSlop && isReadyForPullUp()) {
			pullState = -1;
		}
		return pullState != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshing) {
			return false;
		}
		// dy is measured from the last DOWN seen by either handler.
		float dy = ev.getY() - startY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = ev.getY();
			pullState = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullState == 0 && !checkPull(dy)) {
				return true;
			}
			// Multiplying by pullState makes both directions positive: an upward pull with dy -150
			// gives 150, past a pullDistance of 120.
			boolean over = dy * pullState > pullDistance;
			if (pullState > 0) {
				headerTip.setText(over ? "松开刷新" : "下拉刷新");
				headerTip.setVisibility(View.VISIBLE);
			} else {
				footerTip.setText(over ? "松开加载更多" : "上拉加载更多");
				footerTip.setVisibility(View.VISIBLE);
				showFooter();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release short of the distance just hides the tips; past it, refreshing stays true
			// until onRefreshComplete is called.
			if (pullState != 0 && dy * pullState > pullDistance) {
				refreshing = true;
				if (pullState > 0) {
					headerTip.setText("正在刷新...");
					if (listener != null) {
						listener.onPullDownToRefresh(this);
					}
				} else {
					footerTip.setText("正在加载...");
					if (listener != null) {
						listener.onPullUpToRefresh(this);
					}
				}
			} else {
				onRefreshComplete();
			}
			pullState = 0;
			return true;
		}
		return true;
	}
}
