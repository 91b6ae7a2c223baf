/*
 * Confirm handler for the update prompt: it dismisses the prompt and hands off to
 * fragment.dataLoader, which BottomMenuHandler sets before showing the prompt.
 */
package com.pack.ths.main.fragment;

import android.app.AlertDialog;
import android.view.View;

class UpdateConfirmListener implements  View.OnClickListener{
	final Main_BottomMenuFragment0 fragment;
	final AlertDialog dialog;

	UpdateConfirmListener(Main_BottomMenuFragment0 fragment, AlertDialog dialog) {
		this.fragment=fragment;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		fragment.dataLoader.showUpdateDialog();
	}
}
