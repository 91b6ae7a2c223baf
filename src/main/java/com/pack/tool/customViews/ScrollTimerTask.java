/*
 * Timer task whose each tick sends an empty message to the handler, so the scroll step runs on the
 * handler's thread rather than the Timer's thread.
 */
package com.pack.tool.customViews;

import android.os.Handler;

import java.util.TimerTask;

class ScrollTimerTask extends TimerTask {
	final ScrollTimer owner;
	private Handler handler;

	public ScrollTimerTask(ScrollTimer owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.obtainMessage().sendToTarget();
	}
}
