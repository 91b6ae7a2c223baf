package com.pack.tool.customViews;

import android.os.Message;

/**
 * Moves every PickerItem of a ScrollerNumberPicker by offset pixels one pixel at a time. After
 * each step it sends a redraw message (what 1) to redrawHandler and pauses 2 ms, and at the end it
 * reports the first item near the center to valueListener.
 */
class FlingScrollTask implements Runnable {
	final int offset;
	final ScrollerNumberPicker picker;

	FlingScrollTask(ScrollerNumberPicker picker, int offset) {
		this.picker = picker;
		this.offset = offset;
	}

	@Override
	public void run() {
		// steps is the absolute value of offset, and direction holds its sign.
		int steps = offset > 0 ? offset : offset * -1;

		// move one unit per step
		int wholeStepsRemaining = steps;
		int direction = offset > 0 ? 1 : -1;
		// The pre-decrement means the loop runs steps - 1 times. For offset -5, every item moves
		// up 1 pixel on each of 4 passes, and the counter leaves the loop at 0.
		while (--wholeStepsRemaining > 0) {
			for (PickerItem item : picker.items) {
				item.scroll(1 * direction);
			}

			Message redrawMessage = new Message();
			redrawMessage.what = 1;
			picker.redrawHandler.sendMessage(redrawMessage);

			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// take the last part
		for (PickerItem item : picker.items) {
			// scroll also clears each item's pendingOffset, even when the amount is 0.
			item.scroll(wholeStepsRemaining * direction);
		}

		Message redrawMessage = new Message();
		redrawMessage.what = 1;
		picker.redrawHandler.sendMessage(redrawMessage);

		try {
			Thread.sleep(2);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// check for selections
		for (PickerItem item : picker.items) {
			// Only the first near-center item in list order is reported, because of the break.
			if (item.isNearCenter()) {
				if (picker.valueListener != null) {
					picker.valueListener.onValueChanged(item.index, item.text);
				}
				break;
			}
		}
	}
}
