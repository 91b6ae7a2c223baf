/*
 * Returns false for every touch, leaving the view to handle touches normally.
 */
package com.pack.ths.main.fragment;

import android.view.MotionEvent;
import android.view.View;

class TouchPassListener implements View.OnTouchListener {
	final BottomMenuHandler handler;

	TouchPassListener(BottomMenuHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
