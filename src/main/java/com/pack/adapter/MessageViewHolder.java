/*
 * Groups a message row's date, title, content and icon views and its layout with the
 * MessageAdapter passed to its constructor.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageViewHolder {
	TextView dateView;
	TextView titleView;
	ImageView titleIcon;
	TextView contentView;
	LinearLayout layout;
	ImageView icon;
	final MessageAdapter adapter;

	protected MessageViewHolder(MessageAdapter messagesapter)
    {
        super();
        adapter = messagesapter;
    }
}
