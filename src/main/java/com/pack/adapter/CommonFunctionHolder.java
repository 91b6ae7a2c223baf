/*
 * Caches a row's container, icon and title views so getView avoids repeated lookups. It also keeps
 * its adapter.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 *	更多功能视图
 */
final class CommonFunctionHolder {
	final CommonFunctionAdapter adapter;
	LinearLayout layout;
	ImageView image;
	TextView title;
	
	CommonFunctionHolder(CommonFunctionAdapter mAdapter){
		this.adapter = mAdapter;
	}
}
