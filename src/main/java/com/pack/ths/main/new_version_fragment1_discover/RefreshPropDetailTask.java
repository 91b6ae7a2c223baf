/*
 * Does the pull-down work for the prop detail list. After a half-second pause on the background
 * thread, it posts 90, which makes the handler clear the items and reload. It then ends the
 * refresh animation on the main thread.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.os.AsyncTask;
import android.os.Message;

import com.pack.model.ItemDetail2;

import java.util.ArrayList;

class RefreshPropDetailTask extends AsyncTask<Void, Void, ArrayList<ItemDetail2>> {
	final New_MyPropDetail_Activity activity;
	
	RefreshPropDetailTask(New_MyPropDetail_Activity activity) {
		this.activity = activity;
	}

	
	@Override
	protected ArrayList<ItemDetail2> doInBackground(Void... params) {
		// 重新加载
		try {
			Thread.sleep(500);
			Message msg = new Message();
			msg.what = 90;
			activity.handler.sendMessage(msg);
		} catch (InterruptedException e) {
			
			// An interrupted sleep skips posting 90, but the refresh animation is still ended.
			e.printStackTrace();
		}
		return activity.items;
	}
	
	@Override
	protected void onPostExecute(ArrayList<ItemDetail2> result) {
		activity.listView.onRefreshComplete();
		
		super.onPostExecute(result);
	}
}
