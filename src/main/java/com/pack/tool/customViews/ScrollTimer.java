/*
 * Owns one Timer and at most one ScrollTimerTask. schedule replaces any running task with a new
 * one at a fixed delay and no initial wait, and cancel stops the task while leaving the Timer
 * usable for a later schedule.
 */
package com.pack.tool.customViews;

import android.os.Handler;

import java.util.Timer;

class ScrollTimer {
	final ScrollViewContainer container;
	private Timer timer;
	private ScrollTimerTask task;
	private Handler handler;

	public ScrollTimer(ScrollViewContainer container, Handler handler) {
		this.container = container;
		this.handler = handler;
		timer = new Timer();
	}

	public void schedule(long period) {
		if (task != null) {
			task.cancel();
			task = null;
		}
		task = new ScrollTimerTask(this, handler);
		timer.schedule(task, 0, period);
	}

	public void cancel() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}
}
