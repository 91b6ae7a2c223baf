/*
 * Shows short toasts through one shared static Toast, so a new message replaces the current text
 * instead of queueing another toast.
 */
package com.pack.tool.customViews;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	static Toast toast;

	public static void showToast(Activity activity, String hit) {

		if (toast == null) {
			// The static Toast keeps the context it was first created with; later calls only
			// change its text and duration.
			toast = Toast.makeText(activity, hit, Toast.LENGTH_SHORT);
		} else {
			toast.setText(hit);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	public static void showToast(Context c, String hit) {

		if (toast == null) {
			toast = Toast.makeText(c, hit, Toast.LENGTH_SHORT);
		} else {
			toast.setText(hit);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

}
