/*
 * Caches a privilege row's clickable container, icon and level text, plus the adapter that created
 * it.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RankPrivilegeHolder {
	final RankPrivilegeAdapter adapter;
	LinearLayout layout;
	ImageView image;
	TextView levelText;
	
	 protected RankPrivilegeHolder(RankPrivilegeAdapter adapter) {
		  this.adapter = adapter;
		 }
}
