/*
 * Loops through the view's entries like ScrollTextRunnable, sleeping each entry's time plus 1200
 * ms and wrapping at the list end. No constructor sets view, so it must be assigned before run.
 * index starts at 0.
 */
package com.pack.tool.customViews;

class YearScrollRunnable implements Runnable {
	VerticalScrollTextView view;
	int index;
	long delay;

	@Override
	public void run() {
		for (;;) {
			long time = view.updateIndex(index);
			delay = time + 1200;// 浏览时间增加1200毫秒
			view.uiHandler.post(view.redrawTask);
			// A time of -1 stops the loop after the last redraw has been posted.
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
				e.printStackTrace();
			}
		}

	}
}
