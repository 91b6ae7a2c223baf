/*
 * Runs the download thread's message codes on the handler's looper: 1 moves the shared progress
 * value into the bar, 2 starts installation, 3 shows a network failure toast.
 */
package com.pack.net;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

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
		case 3:
			Toast.makeText(updateManager.mContext, "下载失败,请检查网络!", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}
	
}
