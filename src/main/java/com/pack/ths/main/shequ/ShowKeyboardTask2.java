/*
 * TimerTask that asks the input method service to show the soft keyboard for titleEdit with flags
 * 0; the Timer's own thread runs it, not the UI thread.
 */
package com.pack.ths.main.shequ;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask2 extends TimerTask {
	Activity_NewPost activity;

	ShowKeyboardTask2(Activity_NewPost activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.titleEdit
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(activity.titleEdit, 0);
	}
}
