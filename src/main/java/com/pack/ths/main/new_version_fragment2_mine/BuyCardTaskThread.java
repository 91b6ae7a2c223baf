/*
 * Background thread that turns a list action into a message for the activity's listHandler. Action
 * 0 posts 1003 to reset and reload the first page. Action 1 posts 1004 when hasMore[0] is true and
 * 1005 otherwise, and any other action posts nothing.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.os.Message;

class BuyCardTaskThread extends Thread
{

    final NewBuyCardDetailsActivity activity;
    final int action;

    BuyCardTaskThread(NewBuyCardDetailsActivity activity, int action)
    {
        super();
        this.activity = activity;
        this.action = action;
    }

    public void run()
    {
        switch (action)
        {
        default:
            return;

        case 0:
            Message msgLoadDataSuccess = new Message();
            msgLoadDataSuccess.what = 1003;
            activity.listHandler.sendMessage(msgLoadDataSuccess);
            return;

        case 1:
            // Leaves the switch to reach the hasMore check below.
            break;
        }
        if (activity.hasMore[0])
        {
            Message msgLoadMoreSuccess = new Message();
            msgLoadMoreSuccess.what = 1004;
            activity.listHandler.sendMessage(msgLoadMoreSuccess);
        } else
        {
            Message msgLoadMoreFail = new Message();
            msgLoadMoreFail.what = 1005;
            activity.listHandler.sendMessage(msgLoadMoreFail);
        }
    }
}
