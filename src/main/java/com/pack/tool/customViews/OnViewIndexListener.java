/*
 * Callback that reports the clicked view together with an int position.
 */
package com.pack.tool.customViews;

import android.view.View;

/**
 * View索引接口
 *
 */
public interface OnViewIndexListener {
	public void onItemClick(View view, int position);
}
