/*
 * Maps the gestures of a pull-to-refresh list to loads: pulling down starts a reload task and
 * pulling up starts a load-more task, each a new instance per gesture.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.widget.ListView;

import com.pack.tool.pulllist.OnRefreshListener;
import com.pack.tool.pulllist.PullToRefreshBase;

	class PullRefreshListener implements OnRefreshListener<ListView> {
		final New_MainEXPDetails_Activity activity;
		
		PullRefreshListener(New_MainEXPDetails_Activity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			new EXPDetailsReloadTask(activity).execute();
		}
		
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			new EXPDetailsLoadMoreTask(activity).execute();
		}
		
	}
