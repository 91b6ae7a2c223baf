/*
 * Whatever the message's what value, closes the folder popup, refreshes the image grid and reopens
 * the popup, in that order.
 */
package com.pack.ths.main.foundation;

import android.os.Handler;
import android.os.Message;

class ChoosePicLoadHandler extends Handler {

	final ChoosePICActivity activity;

	ChoosePicLoadHandler(ChoosePICActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dismissDirPopup();
		activity.refreshGrid();
		activity.showDirPopup();
	}

}
