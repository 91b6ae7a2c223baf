/*
 * A broadcast receiver tied to one post list screen: on a "RefreshList" action whose "isRefresh"
 * extra is true, it reloads that list from the start with loadPosts(0).
 */
package com.pack.ths.main.shequ;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Activity_Find_PostList$NetReceiver extends BroadcastReceiver {

	final Activity_Find_PostList activity;

	public Activity_Find_PostList$NetReceiver(Activity_Find_PostList activity) {
		this.activity = activity;
	}


	@Override
	public void onReceive(Context context, Intent intent) {

		 if("RefreshList".equals(intent.getAction())){
			 // A missing extra counts as false, so such a broadcast changes nothing.
			 Boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
			if (isRefresh){
				activity.loadPosts(0);
			}
		}
	}

}
