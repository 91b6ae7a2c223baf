/*
 * Pull-to-refresh listener for the card list: pulling down starts a new LoadCardsTask, which
 * reloads cards through the activity handler and ends the refresh; pulling up does nothing.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.widget.ListView;

import com.pack.tool.pulllist.PullToRefreshBase;
import com.pack.tool.pulllist.OnRefreshListener;

//下拉refresh
class RechargeCardRefreshListener implements OnRefreshListener<ListView> {
    final New_ReChargeCardActivity activity;

    RechargeCardRefreshListener(New_ReChargeCardActivity activity) {
        this.activity = activity;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        new LoadCardsTask(this.activity).execute(new Void[0]);
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
