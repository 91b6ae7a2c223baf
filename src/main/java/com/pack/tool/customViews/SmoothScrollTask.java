/*
 * Animates the picker across five item heights in 10-pixel previews every 5 ms, then commits the
 * move and calls onMoveFinished.
 */
package com.pack.tool.customViews;

class SmoothScrollTask implements Runnable {
	final ScrollerNumberPicker picker;
	final int direction;

	SmoothScrollTask(ScrollerNumberPicker picker, int direction) {
		this.picker = picker;
		this.direction = direction;
	}

	@Override
	public void run() {
		int amountToScroll = 0;
		while (amountToScroll < picker.itemHeight * 5) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			picker.previewMove(direction > 0 ? amountToScroll : amountToScroll * -1);
			amountToScroll += 10;
		}

		// With itemHeight 40 the loop previews 0 to 190 and exits at 200, so 190 (or -190) is
		// applied, the last previewed amount.
		picker.applyMove(direction > 0 ? amountToScroll - 10 : (amountToScroll * -1 + 10));
		picker.onMoveFinished();
	}
}
