/*
 * ListView version of the pull frame: the tips sit in a non-selectable header row and footer row.
 * The edge checks compare the first or last child's position with the list padding.
 */
package com.pack.tool.pulllist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView; 刷新提示是列表的头行, 所以数据从位置 1 开始
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView list = new ListView(context);
		// 外面再包一层, 提示隐藏时头尾行高度为 0
		LinearLayout header = new LinearLayout(context);
		header.addView(headerTip, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout footer = new LinearLayout(context);
		footer.addView(footerTip, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both rows count in getCount(), so adapter items start at position 1 and the footer is
		// the last position.
		list.addHeaderView(header, null, false);
		list.addFooterView(footer, null, false);
		return list;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = refreshableView;
		View first = list.getChildAt(0);
		// An empty list has no child and counts as being at the top.
		return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = refreshableView;
		View last = list.getChildAt(list.getChildCount() - 1);
		// The last visible position must reach the footer row, and that row must end inside the
		// bottom padding.
		return list.getLastVisiblePosition() >= list.getCount() - 1
				&& (last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom());
	}

	@Override
	protected void showFooter() {
		// Scrolls to the footer row so the newly shown tip is in view.
		refreshableView.setSelection(refreshableView.getCount() - 1);
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	// 列表项的进场动画给里面的 ListView
	@Override
	public void setLayoutAnimation(LayoutAnimationController controller) {
		// refreshableView is still null while the superclass constructor runs, so calls made then
		// go to the frame itself.
		if (refreshableView == null) {
			super.setLayoutAnimation(controller);
		} else {
			refreshableView.setLayoutAnimation(controller);
		}
	}
}
