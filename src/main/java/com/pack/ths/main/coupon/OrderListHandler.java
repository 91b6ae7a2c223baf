/*
 * Drives the paged order list on the handler's thread. Codes 1003 and 1004 start a reload from
 * page zero or a further page load, passing the activity's handler for replies. Codes 931 and 1006
 * show the loaded rows, 1005 and -931 stop the refresh and load-more indicators and show a toast,
 * and 950 stores an overdue flag on one row. The orders list, pageIndex and hasMore are shared
 * with the activity and the order service.
 */
package com.pack.ths.main.coupon;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.model.OrderItem;
import com.pack.tool.customViews.ToastUtil;

class OrderListHandler extends Handler {
    final YYY_OrderListActivity activity;

    OrderListHandler(YYY_OrderListActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 931:
                this.activity.dismissLoading();
                // An empty result swaps the list for the no-message layout and leaves the refresh
                // indicators as they are.
                if (this.activity.orders.size() < 1) {
                    this.activity.listView.setVisibility(View.GONE);
                    this.activity.noMessageLayout.setVisibility(View.VISIBLE);
                    break;
                }
                this.activity.listView.setVisibility(View.VISIBLE);
                this.activity.noMessageLayout.setVisibility(View.GONE);
                this.activity.listView.stopRefresh();
                this.activity.listView.stopLoadMore();
                this.activity.adapter.notifyDataSetChanged();
                // The adapter and a fresh click listener are attached again on each successful
                // load.
                this.activity.listView.setAdapter(this.activity.adapter);
                this.activity.listView.setOnItemClickListener(new OrderListItemClickListener(this));
                break;
            case 950:
                this.activity.dismissLoading();
                // The flag is skipped when the list is empty. Otherwise Position must index an
                // existing row.
                if (this.activity.orders.size() != 0) {
                    ((OrderItem) this.activity.orders.get(msg.getData().getInt("Position"))).setIsOverdate(msg.getData().getBoolean("Message"));
                    break;
                }
                break;
            case 1003:
                // A refresh restarts at page zero and empties the list. The adapter is told before
                // the reload, so the view drops the old rows.
                this.activity.pageIndex[0] = 0;
                this.activity.orders.clear();
                this.activity.adapter.notifyDataSetChanged();
                // pageIndex and hasMore are arrays, so loadPageList receives references whose
                // contents it can change.
                this.activity.orderService.loadPageList(this.activity.handler, this.activity.userPrefs.getUserValue(this.activity, "UserCode"), this.activity.orders, this.activity.pageIndex, this.activity.hasMore,this.activity.userPrefs.getUserValue(this.activity, "MacKey"));
                break;
            case 1004:
                // Loading more keeps the current rows and page index and calls the same loader.
                this.activity.adapter.notifyDataSetChanged();
                this.activity.orderService.loadPageList(this.activity.handler, this.activity.userPrefs.getUserValue(this.activity, "UserCode"), this.activity.orders, this.activity.pageIndex, this.activity.hasMore,this.activity.userPrefs.getUserValue(this.activity, "MacKey"));
                break;
            case 1005:
                this.activity.dismissLoading();
                this.activity.listView.stopRefresh();
                this.activity.listView.stopLoadMore();
                ToastUtil.showToast(this.activity, "没有更多了");
                break;
            case 1006:
                this.activity.dismissLoading();
                this.activity.listView.stopRefresh();
                this.activity.listView.stopLoadMore();
                this.activity.adapter.notifyDataSetChanged();
                break;
            case -931:
                this.activity.dismissLoading();
                this.activity.listView.stopRefresh();
                this.activity.listView.stopLoadMore();
                ToastUtil.showToast(this.activity, msg.getData().getString("Message"));
                break;
        }
        super.handleMessage(msg);
    }
}
