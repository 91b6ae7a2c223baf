/*
 * Keeps the date, title and content views and the title layout of one SystemMsgAdapter row.
 */
package com.pack.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class SystemMsgViewHolder {
	TextView dateView;
	TextView titleView;
	TextView contentView;
	LinearLayout layout;
	final SystemMsgAdapter adapter;

	SystemMsgViewHolder(SystemMsgAdapter systemmsgadapter)
    {
        super();
        adapter = systemmsgadapter;
    }
}
