/*
 * Confirm handler for the exit dialog: it dismisses the dialog first, then finishes the fragment's
 * host activity.
 */
package com.pack.ths.main.fragment;

import android.app.AlertDialog;
import android.view.View;

class ExitConfirmListener implements android.view.View.OnClickListener {
	
	final Main_BottomMenuFragment0 fragment;
	final AlertDialog dialog;

	ExitConfirmListener(Main_BottomMenuFragment0 fragment, AlertDialog dialog) {
		this.fragment=fragment;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		fragment.getActivity().finish();
	}
}
