/*
 * Runnable that redraws the VerticalScrollTextView on whatever thread runs it.
 */
package com.pack.tool.customViews;

class ScrollTextRedrawTask implements Runnable {
	final VerticalScrollTextView view;

	ScrollTextRedrawTask(VerticalScrollTextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.invalidate();
	}
}
