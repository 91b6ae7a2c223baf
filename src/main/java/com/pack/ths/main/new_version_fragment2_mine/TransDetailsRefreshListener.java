/*
 * Maps the pull list's gestures to tasks: pull-down starts a TransDetailsReloadTask and pull-up
 * starts a TransDetailsLoadMoreTask. A new instance is made each time, since an AsyncTask can run
 * only once.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.widget.ListView;

import com.pack.tool.pulllist.PullToRefreshBase;

/**
 * Pull-down reloads the list, pull-up loads more.
 */
class TransDetailsRefreshListener implements com.pack.tool.pulllist.OnRefreshListener<ListView> {
    final New_MainTransDetails_Activity activity;
    
    TransDetailsRefreshListener(New_MainTransDetails_Activity transDetails_Activity) {
        activity = transDetails_Activity;
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        new TransDetailsReloadTask(activity).execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        new TransDetailsLoadMoreTask(activity).execute();
    }
    
}
