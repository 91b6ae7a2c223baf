/*
 * Click listener that cancels the AlertDialog it was built with, closing it without sending
 * anything.
 */
package com.pack.ths.main.shequ;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener{
	
	final Activity_Find_PostList activity;
	final AlertDialog dialog;
	
	DialogCancelListener( Activity_Find_PostList p, AlertDialog d ){
		activity = p;
		dialog = d;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
