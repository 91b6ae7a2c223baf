/*
 * Turns message 921 into a launch of the rank privilege info screen, passing on the level id and
 * name from the message's data bundle as extras.
 */
package com.pack.ths.main.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pack.ths.main.new_version_fragment1_discover.NewMy_RankPrivilegeInfoActivity;

class RankPrivilegeHandler extends Handler
{
	final NewMy_MoreRankPrivilegeFragement fragment;
	
	RankPrivilegeHandler(NewMy_MoreRankPrivilegeFragement fragment)
	{
		this.fragment = fragment;
	}
	
	public void handleMessage(Message msg) 
	{
		switch (msg.what) {

			// The id and name are copied as strings. A missing key gives a null extra.
			case 921 :

				String user_level_id = msg.getData().getString("user_level_id");
				String user_level_name = msg.getData().getString("user_level_name");
				Intent intent = new Intent(fragment.getActivity(),NewMy_RankPrivilegeInfoActivity.class);
				intent.putExtra("user_level_id", user_level_id);
				intent.putExtra("user_level_name", user_level_name);
				fragment.getActivity().startActivity(intent);

			break;
		}

		// Every message, including 921, is passed on to the base Handler afterwards.
		super.handleMessage(msg);
	}
}
