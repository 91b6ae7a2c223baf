/*
 * Touch listener that reports every event as handled, so the view it is set on skips its own
 * onTouchEvent.
 */
package com.pack.adapter;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumeListener implements View.OnTouchListener {
	final SignItemTouchListener listener;
	TouchConsumeListener(SignItemTouchListener listener){
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
