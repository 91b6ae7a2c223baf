package com.pack.ths.main.new_version_fragment1_discover;

import android.os.AsyncTask;
import android.os.Message;

import com.pack.model.ItemDetail2;

import java.util.ArrayList;

/**
 * Load-more task that fetches the next page only while the activity reports more data.
 */
class LoadPropsTask extends
		AsyncTask<Void, Void, ArrayList<ItemDetail2>> {

	final New_MyProps_Activity activity;

	@Override
	protected ArrayList<ItemDetail2> doInBackground(
			Void... params) {
		return fetchProps(params);
	}

	@Override
	protected void onPostExecute(
			ArrayList<ItemDetail2> result) {
		onPropsFetched(result);
	}

	LoadPropsTask(New_MyProps_Activity activity) {
		this.activity = activity;
	}

	/**
	 * Message -10000 has the handler clear the items and load the next page on the UI thread, so
	 * the list is rebuilt rather than appended to. When there is nothing more, message 154 is sent
	 * instead. Exceptions are swallowed.
	 */
	protected ArrayList<ItemDetail2> fetchProps(Void... v) {
		try {
			Thread.sleep(500);
			if (activity.hasMore[0]) {
				Message msg = new Message();
				msg.what = -10000;
				activity.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 154;
				activity.handler.sendMessage(msg);
			}
		} catch (Exception e) {
		}
		return activity.items;
	}

	protected void onPropsFetched(
			ArrayList<ItemDetail2> result) {
		activity.listView.onRefreshComplete();
		super.onPostExecute(result);
	}
}
