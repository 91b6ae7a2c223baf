/*
 * Ties PicView_Fragment's loading dialog to one image load. The dialog is shown when loading
 * starts and dismissed on completion, failure or cancellation, so none of these outcomes leaves it
 * on screen. Bitmaps and failure reasons are ignored.
 */
package com.pack.ths.main.shequ;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PicLoadListener implements ImageLoadingListener{
	
	final PicView_Fragment fragment;
	
	PicLoadListener( PicView_Fragment p){
		fragment = p;
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		fragment.dismissLoadingDialog();
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		fragment.showLoadingDialog();
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		fragment.dismissLoadingDialog();
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		fragment.dismissLoadingDialog();
	}

}
