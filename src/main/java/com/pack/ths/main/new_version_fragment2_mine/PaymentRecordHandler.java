/*
 * Main-thread dispatcher for the payment record screen, switching on message codes. Codes 931 and
 * -931 end a request as success or error, and 1006 and 1005 end the loading states. Codes 1003 and
 * 1004 start a request through the activity's dataRequester; 1003 first resets the offset and
 * clears records for a fresh load. Each request is handed the activity's handler, records list and
 * page offset.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

class PaymentRecordHandler extends Handler {
    final MyPaymentRecordActivity activity;
    
    PaymentRecordHandler(MyPaymentRecordActivity myPaymentRecord_Activity) {
        super();
        activity = myPaymentRecord_Activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        case 931:// 请求成功
            activity.hideLoading();
            // An empty records list swaps the list for the empty layout; for example, a first load
            // with no rows shows only emptyLayout. This branch does not call stopRefresh or
            // stopLoadMore.
            if (activity.records.size() < 1) {
                activity.listView.setVisibility(View.GONE);
                activity.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                activity.listView.setVisibility(View.VISIBLE);
                activity.emptyLayout.setVisibility(View.GONE);
                // 结束刷新和加载状态
                activity.listView.stopRefresh();
                activity.listView.stopLoadMore();

                // 告知Adapter数据发生的变化
                activity.adapter.notifyDataSetChanged();

                // 设置adapter
                activity.listView.setAdapter(activity.adapter);
            }
            break;

        case -931:// 发生异常
            activity.hideLoading();
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
            // The error text comes from the "Message" entry of the message's bundle and is shown
            // with the member level and type.
            MessageDialogs.show(activity, msg.getData().getString("Message"), activity.memberLevel, activity.memberType);
            break;

        case 1006:
            activity.hideLoading();
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
            activity.adapter.notifyDataSetChanged();
            break;

        case 1003:// 刷新数据
            // pageOffset is an array, so the reset to 0 is written into the same storage the
            // loader is given.
            activity.pageOffset[0] = 0;
            activity.records.clear();
            // 告知Adapter数据发生的变化
            activity.adapter.notifyDataSetChanged();
            // UserCode and MacKey are read fresh from preferences on each request.
            activity.dataRequester.loadAccounts(activity.handler, activity.prefsHelper.getUserValue(activity, "UserCode"), activity.records, activity.pageOffset,
                    activity.hasMore, activity.prefsHelper.getUserValue(activity, "MacKey"));
            break;

        case 1004:// 加载更多数据
            // 告知Adapter数据发生的变化
            activity.adapter.notifyDataSetChanged();
            // Unlike 1003, this leaves the offset and records as they are for the next request.
            activity.dataRequester.loadAccounts(activity.handler, activity.prefsHelper.getUserValue(activity, "UserCode"), activity.records, activity.pageOffset,
                    activity.hasMore, activity.prefsHelper.getUserValue(activity, "MacKey"));
            break;

        case 1005:// 没有更多数据了！
            activity.hideLoading();
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
            ToastUtil.showToast(activity, "没有更多了");
            break;
        }
        super.handleMessage(msg);
    }

}
