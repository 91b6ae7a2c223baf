/*
 * On each touch of the upper ScrollView, sets the container's canPullUp to true only when that
 * view is scrolled to its bottom and the container shows view index 0. Returning false leaves the
 * touch to the ScrollView.
 */
package com.pack.tool.customViews;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class TopTouchListener implements View.OnTouchListener {
	final ScrollViewContainer container;

	TopTouchListener(ScrollViewContainer container) {
		this.container = container;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ScrollView scrollView = (ScrollView) v;

		// The bottom is reached when scrollY equals content height minus viewport height, for
		// example 1500 − 800 = 700. This check needs the ScrollView to have a child.
		if (scrollView.getScrollY() == scrollView.getChildAt(0).getMeasuredHeight()
				- scrollView.getMeasuredHeight() && container.currentViewIndex == 0) {
			container.canPullUp = true;
		} else {
			container.canPullUp = false;
		}

		return false;
	}
}
