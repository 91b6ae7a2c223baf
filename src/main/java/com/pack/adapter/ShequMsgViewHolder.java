/*
 * Keeps the time, nickname, head picture and two reply text views of one ShequMsgAdapter row,
 * together with that adapter.
 */
package com.pack.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShequMsgViewHolder {
	LinearLayout layout;
	TextView time;
	TextView nickname;
	ImageView headPic;
	TextView replyContent2;
	TextView replyContent;
	final ShequMsgAdapter adapter;

	protected ShequMsgViewHolder(ShequMsgAdapter shequmsgadapter)
    {
        super();
        adapter = shequmsgadapter;
    }
}
