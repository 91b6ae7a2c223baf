/*
 * Item-click listener for the category list. It marks the tapped row as selected and opens the
 * message list for that category, keeping this screen open.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TitleMessageItemClickListener implements AdapterView.OnItemClickListener
{
	final TitleMessageHandler	handler;

	TitleMessageItemClickListener(
			TitleMessageHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		handler.activity.adapter.selectedIndex = position;
		handler.activity.adapter.notifyDataSetChanged();
		Intent intent = new Intent(handler.activity,
				New_TtileMessageListActivity.class);
		// Position is used directly as the index into messages, with no header offset, unlike the
		// community list listener.
		intent.putExtra("MessageType",
				handler.activity.messages.get(position).getModel());
		handler.activity.startActivity(intent);
	}

}
