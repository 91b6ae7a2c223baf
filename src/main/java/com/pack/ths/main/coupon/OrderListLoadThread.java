/*
 * Background thread that turns a list action into a message for the activity's handler. Action 0
 * requests a reload (1003). Action 1 requests another page (1004) while hasMore[0] is true, or
 * reports that there is no more (1005). Any other action sends nothing.
 */
package com.pack.ths.main.coupon;

import android.os.Message;

class OrderListLoadThread extends Thread {
    final YYY_OrderListActivity activity;
    final int action;

    OrderListLoadThread(YYY_OrderListActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    public void run() {
        Message message;
        switch (this.action) {
            case 0:
                message = new Message();
                message.what = 1003;
                this.activity.handler.sendMessage(message);
                return;
            case 1:
                // Only the first element of hasMore is read.
                if (this.activity.hasMore[0]) {
                    message = new Message();
                    message.what = 1004;
                    this.activity.handler.sendMessage(message);
                    return;
                }
                message = new Message();
                message.what = 1005;
                this.activity.handler.sendMessage(message);
                return;
            default:
                return;
        }
    }
}
