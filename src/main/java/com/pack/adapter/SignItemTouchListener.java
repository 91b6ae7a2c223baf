/*
 * Handles touches on an unsigned sign tile. On press it posts message 921 to the adapter's
 * handler, with the tile's image_id and position. On press, move and release it asks the
 * ScrollView not to intercept, then gives the ScrollView a new listener. On press that listener
 * consumes the ScrollView's touches; on move and release the listener passes them on. Returning
 * true keeps the rest of the gesture on this tile.
 */
package com.pack.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

class SignItemTouchListener implements View.OnTouchListener {
	final SignGridAdapter adapter;
	final int position; 

	SignItemTouchListener(SignGridAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) { 
			case MotionEvent.ACTION_DOWN:
				adapter.scrollView.requestDisallowInterceptTouchEvent(true);
				adapter.scrollView.setOnTouchListener(new TouchConsumeListener(this));
				//获取电子签章位置
				String signId =adapter. items.get(position).get("image_id").toString().trim();
				// The position is sent as a string under touch_pos, next to the trimmed image_id.
				String  touchPos =String.valueOf(position).trim();
				Message message = new Message();
				message.what = 921;
				Bundle bundle = new Bundle();
				bundle.putString("image_id",signId);
				bundle.putString("touch_pos",touchPos);
				message.setData(bundle);
				adapter.handler.sendMessage(message);
				break;
			case MotionEvent.ACTION_MOVE:
				adapter.scrollView.requestDisallowInterceptTouchEvent(true);
				adapter.scrollView.setOnTouchListener(new TouchDragListener(this));
				break;
			case MotionEvent.ACTION_UP:
				adapter.scrollView.requestDisallowInterceptTouchEvent(true);
				adapter.scrollView.setOnTouchListener(new TouchReleaseListener(this));
				break;
			default:
				break;
		}
		return true;
	}
}
