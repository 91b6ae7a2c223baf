/*
 * Opens the prop detail screen for a tapped row of the props list. It passes the row item's
 * category, tag and summary as the PropID, PropNumber and PropNumber_Used extras.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PropItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final MyPropsHandler handler;

	PropItemClickListener(MyPropsHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表带有头部，位置需减一
		handler.activity.intent = new Intent(handler.activity.context, New_MyPropDetail_Activity.class);
		// With the header counted as position 0, a tap at position 1 reads items.get(0).
		handler.activity.intent.putExtra("PropID", handler.activity.items.get(position-1).getCategory().toString());
		handler.activity.intent.putExtra("PropNumber", handler.activity.items.get(position-1).getTag().toString());
		handler.activity.intent.putExtra("PropNumber_Used", handler.activity.items.get(position-1).getSummary().toString());
		handler.activity.startActivity(handler.activity.intent);
	}
}
