package com.pack.ths.main.new_version_fragment0_hsb;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image loader callback. Only the success callback acts, keeping the loaded bitmap; start, failure
 * and cancel are ignored.
 */
class ImageLoadListener implements com.a.a.b.f.a_2 {
	final GameMessageHandler handler;

	ImageLoadListener(GameMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void a(String imageUri, View view) {

	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b failReason) {

	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		handler.activity.sourceBitmap = loadedImage;
	}

	@Override
	public void b(String imageUri, View view) {

	}
}
