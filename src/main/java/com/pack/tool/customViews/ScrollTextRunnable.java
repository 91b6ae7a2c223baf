package com.pack.tool.customViews;

/**
 * Loops through the view's list: it asks updateIndex for the display time of the current entry,
 * posts a redraw, sleeps that time plus 1200 ms, and wraps the index back to 0 at the end of the
 * list.
 */
class ScrollTextRunnable implements Runnable {
	final VerticalScrollTextView view;
	int index;
	long delay;

	ScrollTextRunnable(VerticalScrollTextView view) {
		this.view = view;
		delay = 1000;
		index = 0;
	}

	@Override
	public void run() {
		for (;;) {
			long time = view.updateIndex(index);
			delay = time + 1200;// 浏览时间增加1200毫秒
			view.uiHandler.post(view.redrawTask);
			// A time of -1 ends the loop, though the final redraw has already been posted.
			if (time == -1) {
				return;
			}
			try {
				Thread.sleep(delay);
				index++;
				if (index == view.getList().size()) {
					index = 0;
				}
			} catch (InterruptedException e) {
				// An interrupt skips the index increment, so the same entry is shown again.
				e.printStackTrace();
			}
		}

	}
}
