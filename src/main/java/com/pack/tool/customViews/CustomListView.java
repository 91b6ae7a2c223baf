/*
 * A ListView with pull-to-refresh and load-more. refreshState is 1 while refreshing and
 * loadMoreState is 2 while loading. Each blocks the other and blocks itself until stopRefresh or
 * stopLoadMore resets it. A refresh starts from a pull gesture or a header click and calls the
 * refresh listener's onCancel. Load-more starts from a footer click or idling at the bottom and
 * calls onComplete.
 */
package com.pack.tool.customViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。自带一个表头（下拉或点击刷新），所以数据行从位置1开始；
 * 设置了加载监听后再加一个表尾（点击或滚到底部加载更多）。
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	boolean refreshEnabled;// 是否可刷新
	boolean loadMoreEnabled;// 是否可加载更多
	int refreshState;// 1：正在刷新
	int loadMoreState;// 2：正在加载
	private OnCancelListener refreshListener;
	private OnCompleteListener loadListener;
	private TextView headerView;
	private TextView footerView;
	private float downY = -1;

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = createLabel(context, "下拉刷新");
		headerView.setOnClickListener(new ListViewClickListener(this));
		// The header is not selectable and shifts every data position by one.
		addHeaderView(headerView, null, false);
		footerView = createLabel(context, "加载更多");
		footerView.setOnClickListener(this);
		// The list listens to its own scrolling; installing another scroll listener would replace
		// this one.
		setOnScrollListener(this);
	}

	private TextView createLabel(Context context, String text) {
		TextView label = new TextView(context);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		label.setPadding(padding, padding, padding, padding);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.GRAY);
		label.setText(text);
		return label;
	}

	/**
	 * 下拉刷新监听
	 */
	public void setOnRefreshListener(OnCancelListener listener) {
		refreshListener = listener;
		refreshEnabled = true;
	}

	/**
	 * 加载更多监听
	 */
	public void setOnLoadListener(OnCompleteListener listener) {
		loadListener = listener;
		// The footer is added only on the first call; later calls just swap the listener.
		if (!loadMoreEnabled) {
			addFooterView(footerView, null, false);
		}
		loadMoreEnabled = true;
	}

	void startRefresh() {
		headerView.setText("正在刷新...");
		if (refreshListener != null) {
			// The listener is called on every call here; the state guard is applied by the caller
			// in onTouchEvent.
			refreshListener.onCancel();
		}
	}

	private void startLoadMore() {
		// 正在刷新或正在加载时不再加载
		if (loadMoreEnabled && loadMoreState != 2 && refreshState != 1) {
			// The state is set before calling the listener, so a re-entrant trigger is ignored.
			loadMoreState = 2;
			footerView.setText("正在加载...");
			// loadListener is set whenever loadMoreEnabled is true, because both are set together.
			loadListener.onComplete();
		}
	}

	/**
	 * 刷新结束
	 */
	public void stopRefresh() {
		// This must be called when the work ends, or load-more stays blocked.
		refreshState = 0;
		headerView.setText("下拉刷新");
	}

	/**
	 * 加载更多结束
	 */
	public void stopLoadMore() {
		loadMoreState = 0;
		footerView.setText("加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// 从列表顶部开始记录下拉起点
			if (downY < 0 && getFirstVisiblePosition() == 0) {
				// -1 means no pull has started. Only the first event seen at the top records the
				// start; later moves keep it.
				downY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
			// 在顶部下拉超过表头高度即刷新
			if (downY >= 0 && ev.getY() - downY > headerView.getHeight() && refreshEnabled
					&& refreshState != 1 && loadMoreState != 2) {
				// The state is set before the callback. With a 40-px-high header, the finger must
				// travel more than 40 px down.
				refreshState = 1;
				startRefresh();
			}
			// The reset makes the next gesture start fresh.
			downY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			break;
		}
		// The superclass still handles normal scrolling and clicks.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在底部（表尾可见）时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer, so this fires when the last row, normally
			// the footer, is on screen.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}
}
