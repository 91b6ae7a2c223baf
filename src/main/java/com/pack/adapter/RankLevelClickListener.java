/*
 * Click handler for one privilege row. On a click it reads the bundle at its position from the
 * adapter's items, then posts message 921 to the adapter's handler, carrying the bundle's status
 * as user_level_id and its desc as user_level_name.
 */
package com.pack.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class RankLevelClickListener implements View.OnClickListener {
	final RankPrivilegeAdapter adapter;
	final int position;
	
	RankLevelClickListener(RankPrivilegeAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String rankLevelId = adapter.items.get(position).getStatus().toString();
		String rankLevelName = adapter.items.get(position).getDesc();
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("user_level_id", rankLevelId);
		bundle.putString("user_level_name", rankLevelName);
		message.setData(bundle);
		message.what = 921;
		adapter.handler.sendMessage(message);
	}
}
