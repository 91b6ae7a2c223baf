/*
 * Connects the card list's pull gestures to reloading: pulling down starts a RefreshCardTask for
 * the activity, which triggers the reload and ends the refresh animation, while pulling up does
 * nothing.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.widget.ListView;

import com.pack.tool.pulllist.OnRefreshListener;
import com.pack.tool.pulllist.PullToRefreshBase;

class DiscoverRefreshListener implements OnRefreshListener<ListView> {
    private final NewDiscover_TieCardActivity activity;

    DiscoverRefreshListener(NewDiscover_TieCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        new RefreshCardTask(activity).execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
