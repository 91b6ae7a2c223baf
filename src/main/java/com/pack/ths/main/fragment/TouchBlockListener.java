/*
 * Consumes every touch by returning true, so the view it is set on handles no touches itself.
 */
package com.pack.ths.main.fragment;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
	final BottomMenuHandler handler;

	TouchBlockListener(BottomMenuHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
