/*
 * Touch listener that handles nothing and returns false, letting the view it is set on process
 * each event normally.
 */
package com.pack.adapter;

import android.view.MotionEvent;
import android.view.View;

class TouchDragListener implements View.OnTouchListener {
	final SignItemTouchListener listener;
	TouchDragListener(SignItemTouchListener listener){
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
