/*
 * Does the pull-up work for the prop detail list. After a half-second pause off the main thread,
 * it posts -90 to the activity handler when hasMore[0] is set, or 154 when it is not. It then ends
 * the pull-to-refresh animation on the main thread.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.os.AsyncTask;
import android.os.Message;

import com.pack.model.ItemDetail2;

import java.util.ArrayList;

class LoadMorePropDetailTask extends AsyncTask<Void, Void, ArrayList<ItemDetail2>> {

	final New_MyPropDetail_Activity activity;
	
	LoadMorePropDetailTask(New_MyPropDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<ItemDetail2> doInBackground(Void... params) {
		// 加载更多
		try {
			// If the sleep is interrupted, no message is posted, but the task still returns and
			// onPostExecute still ends the refresh.
			Thread.sleep(500);
			if (activity.hasMore[0]) {
				Message msg = new Message();
				msg.what = -90;
				activity.handler.sendMessage(msg);	
			} else {
				Message msg = new Message();
				msg.what = 154;
				activity.handler.sendMessage(msg);	
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The returned list is only handed to onPostExecute, which passes it on to super without
		// reading it.
		return activity.items;
	}
	
	@Override
	protected void onPostExecute(ArrayList<ItemDetail2> result) {
		//已经加载完成了
		activity.listView.onRefreshComplete();
		super.onPostExecute(result);
	}
}
