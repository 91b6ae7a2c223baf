/*
 * On any message, calls the gallery's onScroll with null events and a horizontal distance of 1,
 * then calls onKeyDown with key code 22 and a null event.
 */
package com.pack.tool.customViews;

import android.os.Handler;
import android.os.Message;

class GalleryScrollHandler extends Handler {
	final MyPagerGalleryView galleryView;

	GalleryScrollHandler(MyPagerGalleryView galleryView) {
		this.galleryView = galleryView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		galleryView.onScroll(null, null, 1f, 0f);
		galleryView.onKeyDown(22, null);
	}
}
