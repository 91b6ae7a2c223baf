/*
 * Shows system messages as rows with a title, content and date taken from UserProfile records.
 * Rows are inflated once and recycled through a holder stored in each view's tag. Every bind sets
 * all three texts, so a recycled row keeps nothing from its earlier use.
 */
package com.pack.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pack.model.UserProfile;
import com.pack.ths.main.R;

import java.util.ArrayList;

public class SystemMsgAdapter extends BaseAdapter {
	private int spareInt1 = 0;
	private int spareInt2 = 0;
	private Context context;
	Handler handler;
	/**
	 * This field has no default, so the list passed in must be non-null before the adapter is
	 * queried.
	 */
	private ArrayList<UserProfile> messages;
	private LayoutInflater inflater;

	public SystemMsgAdapter(Context context, Handler handler,
			ArrayList<UserProfile> messages, int height, int spareCount) {
		this.context = context;
		this.handler = handler;
		this.messages = messages;
		this.inflater = LayoutInflater.from(this.context);
		this.spareInt2 = spareCount;
		this.spareInt1 = height;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reassigned on every getView call.
	 */
	SystemMsgViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_new_version_systemmsg_details, null);
			holder = new SystemMsgViewHolder(this);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.Item_textView_sysmessage_Date);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.Item_textView_sysmessage_title);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.Item_textView_sysmessage_concent);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.Item_linearlayout_Title_sysmessage);
			convertView.setTag(holder);
		} else {
			holder = (SystemMsgViewHolder) convertView.getTag();
		}
		// Nothing is caught here, so a position out of range or a null entry throws to the caller.
		holder.titleView.setText(messages.get(position).getNation());
		holder.contentView.setText(messages.get(position).getIpAddress());
		holder.dateView.setText(messages.get(position).getMacAddress());
		return convertView;
	}

	/**
	 * Skips null observers, which the base observable would reject with an
	 * IllegalArgumentException.
	 */
	@Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
