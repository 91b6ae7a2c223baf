/*
 * Pull-to-refresh callbacks for the props list: pulling down runs a new RefreshPropsTask, and
 * pulling up runs a new LoadPropsTask, each built with the activity.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.widget.ListView;

import com.pack.tool.pulllist.PullToRefreshBase;
import com.pack.tool.pulllist.OnRefreshListener;

class MyPropsRefreshListener implements OnRefreshListener<ListView> {
	final New_MyProps_Activity activity;
	
	MyPropsRefreshListener(New_MyProps_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
		new RefreshPropsTask(activity).execute();
		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
		new LoadPropsTask(activity).execute();
	}
}
