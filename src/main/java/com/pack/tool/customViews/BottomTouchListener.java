/*
 * On each touch of the lower ScrollView, sets the container's canPullDown to true only when that
 * view is scrolled to its top and the container shows view index 1. Returning false lets the
 * ScrollView still handle the touch itself.
 */
package com.pack.tool.customViews;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

class BottomTouchListener implements View.OnTouchListener {
	final ScrollViewContainer container;

	BottomTouchListener(ScrollViewContainer container) {
		this.container = container;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ScrollView scrollView = (ScrollView) v;

		if (scrollView.getScrollY() == 0 && container.currentViewIndex == 1) {
			container.canPullDown = true;
		} else {
			container.canPullDown = false;
		}

		return false;

	}
}
