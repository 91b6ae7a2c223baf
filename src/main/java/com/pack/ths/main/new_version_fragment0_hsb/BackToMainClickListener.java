/*
 * Click handler for the close image on the success dialog: it opens NewSignMainActivity, finishes
 * the game activity held by the message handler, and then dismisses the dialog it was given.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class BackToMainClickListener implements View.OnClickListener {
	final GameMessageHandler handler;
	final AlertDialog dialog;
	BackToMainClickListener(GameMessageHandler handler, AlertDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(handler.activity, NewSignMainActivity.class);
		handler.activity.startActivity(intent);
		handler.activity.finish();
		dialog.dismiss();
	}
}
