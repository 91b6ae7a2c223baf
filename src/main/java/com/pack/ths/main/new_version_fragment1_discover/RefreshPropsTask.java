package com.pack.ths.main.new_version_fragment1_discover;

import android.os.AsyncTask;
import android.os.Message;

import com.pack.model.ItemDetail2;

import java.util.ArrayList;

/**
 * Pull-to-refresh task that always reloads the list from the first page.
 */
class RefreshPropsTask extends AsyncTask<Void, Void, ArrayList<ItemDetail2>> {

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

	RefreshPropsTask(New_MyProps_Activity activity) {
		this.activity = activity;
	}

	/**
	 * The short sleep lets the refresh animation show before the list is cleared. The page index
	 * is reset to 0 before message -10000 has the handler clear the list and call loadData, so it
	 * starts over. Any exception is swallowed, and the current items list is still returned.
	 */
	protected ArrayList<ItemDetail2> fetchProps(Void... v) {
		try {
			Thread.sleep(500);
			activity.status[0] = 0;
			Message msg = new Message();
			msg.what = -10000;
			activity.handler.sendMessage(msg);
		} catch (Exception e) {
		}
		return activity.items;
	}

	protected void onPropsFetched(
			ArrayList<ItemDetail2> result) {
		// Must run on the UI thread, which onPostExecute guarantees, so the list can stop its
		// refresh indicator.
		activity.listView.onRefreshComplete();
		super.onPostExecute(result);
	}
}
