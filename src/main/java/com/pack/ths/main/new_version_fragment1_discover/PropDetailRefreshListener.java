/*
 * Pull-to-refresh callbacks for the prop detail list. Pulling down runs a RefreshPropDetailTask,
 * which posts 90; pulling up runs a LoadMorePropDetailTask, which posts -90 or 154.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.widget.ListView;

import com.pack.tool.pulllist.PullToRefreshBase;
import com.pack.tool.pulllist.OnRefreshListener;

class PropDetailRefreshListener implements OnRefreshListener<ListView> {
	final New_MyPropDetail_Activity activity;
	PropDetailRefreshListener(New_MyPropDetail_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> prf) {
		new RefreshPropDetailTask(activity).execute();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> prf) {
		new LoadMorePropDetailTask(activity).execute();
	}
}
