/*
 * Handles the update dialog's cancel button: it dismisses the dialog, sets the manager's mIsCancel
 * flag, then kills the app's own process and exits.
 */
package com.pack.net;

import android.content.DialogInterface;

class CancelUpdateListener implements android.content.DialogInterface.OnClickListener {
	final UpdateManager updateManager;

	CancelUpdateListener(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updateManager.mIsCancel = true;
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
