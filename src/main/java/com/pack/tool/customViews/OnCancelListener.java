/*
 * Callback with a single argument-less method for cancel events.
 */
package com.pack.tool.customViews;

public interface OnCancelListener {

	public void onCancel();
}
