/*
 * Scrolls marquee text: message 0 moves textOffset left by 1 pixel, redraws, and repeats every 30
 * ms. Once the offset's magnitude passes textWidth + 100, it resets to 0 and waits 2000 ms before
 * the next cycle.
 */
package com.pack.tool.customViews;

import android.os.Handler;
import android.os.Message;

class MarqueeHandler extends Handler {
	final MarqueeTextView marqueeView;

	MarqueeHandler(MarqueeTextView marqueeView) {
		this.marqueeView = marqueeView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// With textWidth 200 the reset happens when textOffset reaches -301.
			if (Math.abs(marqueeView.textOffset) > marqueeView.textWidth + 100.0F) {
				marqueeView.textOffset = 0;
				marqueeView.invalidate();
				// Neither reschedule happens once the view is detached, which ends the loop.
				if (!marqueeView.detached) {
					// Start next cycle
					sendEmptyMessageDelayed(0, 2000);
				}
				break;
			}

			marqueeView.textOffset = marqueeView.textOffset - 1;
			marqueeView.invalidate();
			if (!marqueeView.detached) {
				// Continue scrolling text
				sendEmptyMessageDelayed(0, 30);
			}
			break;
		}

		super.handleMessage(msg);
	}
}
