package com.pack.tool.pulllist;

import android.view.View;

/**
 * 下拉刷新/上拉加载的回调
 */
public interface OnRefreshListener<V extends View> {

	// 顶部下拉后松手
	void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

	// 底部上拉后松手
	void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
