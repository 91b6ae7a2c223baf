package com.pack.net;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final UpdateManager updateManager;

	UpdateHandler(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			updateManager.mProgress.setProgress(updateManager.mProgressValue);
			break;
		case 2:
			updateManager.installApk();
			break;
		default:
			break;
		}
	}
	
}
