/*
 * Timer task whose each run sends message 1 to galleryView.autoScrollHandler. This passes the work
 * from the Timer's background thread to the handler's thread.
 */
package com.pack.tool.customViews;

import java.util.TimerTask;

class PagerAutoScrollTask extends TimerTask {
	final MyPagerGalleryView galleryView;

	PagerAutoScrollTask(MyPagerGalleryView galleryView) {
		this.galleryView = galleryView;
	}

	@Override
	public void run() {
		galleryView.autoScrollHandler.sendMessage(galleryView.autoScrollHandler.obtainMessage(1));
	}
}
