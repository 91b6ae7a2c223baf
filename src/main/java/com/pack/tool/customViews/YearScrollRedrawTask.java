/*
 * Runnable that redraws the VerticalScrollTextView when it is posted.
 */
package com.pack.tool.customViews;

class YearScrollRedrawTask implements Runnable {
	final VerticalScrollTextView view;

	YearScrollRedrawTask(VerticalScrollTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.invalidate();
	}
}
