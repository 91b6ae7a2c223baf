/*
 * On click, closes the dialog and then sends the handler a new Message whose what is 0x3c1. The
 * handler's own code decides what that message does, and it runs on the handler's thread.
 */
package com.pack.tool.customViews;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class DialogOkListener implements View.OnClickListener {
	final AlertDialog dialog;
	final Handler handler;

	DialogOkListener(AlertDialog dialog, Handler handler) {
		this.dialog = dialog;
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		Message msg = new Message();
		msg.what = 0x3c1;
		handler.sendMessage(msg);
	}
}
