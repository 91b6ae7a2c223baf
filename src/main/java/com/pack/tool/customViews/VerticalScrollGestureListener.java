/*
 * Claims a scroll gesture only when it is more vertical than horizontal. For example, dx 3 and dy
 * 10 return true, while equal distances return false.
 */
package com.pack.tool.customViews;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VerticalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final VerticalScrollView view;

	VerticalScrollGestureListener(VerticalScrollView view) {
		this.view = view;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return Math.abs(distanceY) > Math.abs(distanceX);
	}
}
