/*
 * On a tap, starts a refresh when refreshing is enabled and refreshState is not 1. If load-more is
 * enabled, loadMoreState must also not be 2.
 */
package com.pack.tool.customViews;

import android.view.View;

class ListViewClickListener implements View.OnClickListener {
    final CustomListView listView;

    ListViewClickListener(CustomListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        //如果允许刷新
        if (listView.refreshEnabled) {
            // 不在刷新状态时开始刷新
            if (listView.loadMoreEnabled) {
                if (listView.refreshState != 1 && listView.loadMoreState != 2) {
                    // The state is set before startRefresh, so further taps cannot start a second
                    // refresh.
                    listView.refreshState = 1;
                    listView.startRefresh();
                }
            } else {
                if (listView.refreshState != 1) {
                    listView.refreshState = 1;
                    listView.startRefresh();
                }
            }
        }
    }
}
