/*
 * Timer task that shows the soft keyboard for Activity_NewCom's content field, getting the
 * InputMethodManager from that field's context.
 */
package com.pack.ths.main.shequ;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask{
	
	final Activity_NewCom activity;	
	
	ShowKeyboardTask(Activity_NewCom p ) {
		super();
		activity = p;
	}

	@Override
	public void run() {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(activity.contentEdit, 0);
	}

}
