/*
 * Callback with a single argument-less method for completion events.
 */
package com.pack.tool.customViews;

public interface OnCompleteListener {
	public void onComplete();
}
