/*
 * Image-loading callback for the puzzle image. Only completion does anything: it stores the loaded
 * bitmap in the activity's sourceBitmap, which the touch handling later crops into tiles. Start,
 * failure and cancel leave everything unchanged.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final GameMessageHandler handler;

	ImageLoadListener(GameMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		handler.activity.sourceBitmap = loadedImage;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
