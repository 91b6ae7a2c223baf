/*
 * Animates ScrollViewContainer's moveLength by 6.5 pixels per message. State 0 moves toward
 * -viewHeight, the lower view, and state 1 moves toward 0, the upper view. On arrival it sets
 * state 2 and the current view index, and a later message in state 2 cancels the timer.
 */
package com.pack.tool.customViews;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
	final ScrollViewContainer container;

	ScrollHandler(ScrollViewContainer container) {
		this.container = container;
	}

	@Override
	public void handleMessage(Message msg) {
		// When moveLength is exactly 0 no step is taken, so a move must start from a nonzero
		// offset.
		if (container.moveLength != 0) {
			// moving up to the lower view
			if (container.state == 0) {
				container.moveLength -= 6.5f;
				// With viewHeight 100, the 16th step reaches -104, which is clamped to -100.
				if (container.moveLength <= -container.viewHeight) {
					container.moveLength = -container.viewHeight;
					container.state = 2;
					container.currentViewIndex = 1;
				}
			}
			// moving back down to the upper view
			else if (container.state == 1) {
				container.moveLength += 6.5f;
				if (container.moveLength >= 0) {
					container.moveLength = 0;
					container.state = 2;
					container.currentViewIndex = 0;
				}
			}
			// movement finished
			else {
				container.timer.cancel();
			}
		}
		// Layout is requested on every message so the new offset is applied.
		container.requestLayout();
	}
}
