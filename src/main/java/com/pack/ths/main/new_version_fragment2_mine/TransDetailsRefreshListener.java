package com.pack.ths.main.new_version_fragment2_mine;

import android.widget.ListView;

import com.pack.tool.pulllist.PullToRefreshBase;

/**
 * Maps the pull list's two callbacks: a is pull-down refresh, b is pull-up load more.
 */
class TransDetailsRefreshListener implements com.pack.tool.pulllist.u<ListView> {
    final New_MainTransDetails_Activity activity;
    
    TransDetailsRefreshListener(New_MainTransDetails_Activity transDetails_Activity) {
        activity = transDetails_Activity;
    }
    
    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        // AsyncTask instances run only once, so a new task is built for each pull.
        new TransDetailsReloadTask(activity).execute();
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        new TransDetailsLoadMoreTask(activity).execute();
    }
    
}
