/*
 * Main-thread dispatcher for the buy-card list screen. Background threads and data requests post
 * what codes here, and each code drives the activity's loading indicator, refresh and load-more
 * state, list visibility, or a follow-up request. Code 1003 clears the list and reloads it through
 * dataRequester.loadBalances, while 1004 and 1005 arrive from BuyCardTaskThread's load-more path.
 * Code 931 checks stock before submitRecharge runs. Codes not listed in the switch are ignored.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

class BuyCardHandler extends Handler
{

    final NewBuyCardDetailsActivity activity;

    BuyCardHandler(NewBuyCardDetailsActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 934: 
            activity.hideLoading();
            activity.loadPage(0);
            break;

        case -931: 
            activity.hideLoading();
            // Bundle keys are case-sensitive: this case and -932 read "ErrMessage", while -934
            // reads "errmessage". A missing key returns null, and the toString call then throws.
            MessageDialogs.show(activity, msg.getData().getString("ErrMessage").toString(), activity.userLevel, activity.userType);
            break;

        case -932: 
            activity.hideLoading();
            // Both the refresh and load-more indicators are stopped because the failed request may
            // have been either kind.
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
            MessageDialogs.show(activity, msg.getData().getString("ErrMessage").toString(), activity.userLevel, activity.userType);
            break;

        case 932: 
            activity.hideLoading();
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
            // An empty records list swaps the list view for emptyLayout. Otherwise the adapter is
            // refreshed and attached only the first time, so later results reuse the same adapter.
            if (activity.records.size() < 1)
            {
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
            } else
            {
                activity.emptyLayout.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
                activity.adapter.notifyDataSetChanged();
                if (activity.listView.getAdapter() == null) activity.listView.setAdapter(activity.adapter);
            }
            break;

        case 933: 
            activity.hideLoading();
            break;

        case 97:
            ToastUtil.showToast(activity, "数据解析错误");
            break;

        case 1003: 
            // Resets to the first page by setting the offset to 0 and clearing and redrawing
            // records before the request, so rows from an earlier load are not kept. pageOffset
            // and hasMore are one-element arrays, which lets loadBalances update them in place.
            activity.pageOffset[0] = 0;
            activity.records.clear();
            activity.adapter.notifyDataSetChanged();
            activity.dataRequester.loadBalances(activity.listHandler, activity.pageOffset, activity.hasMore, activity.records, activity.prefsHelper.getUserValue(activity, "UserCode"), activity.prefsHelper.getUserValue(activity, "MacKey"));
            break;

        case 1004: 
            activity.loadList();
            activity.adapter.notifyDataSetChanged();
            break;

        case 1005: 
            activity.hideLoading();
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
            ToastUtil.showToast(activity, "没有更多了");
            break;

        case 1006: 
            activity.hideLoading();
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
            break;

        case -934: 
            activity.hideLoading();
            MessageDialogs.show(activity, msg.getData().getString("errmessage").toString(), activity.userLevel, activity.userType);
            break;

        case 931: 
            activity.hideLoading();
            // Card_count arrives as a string. A value above 0, e.g. "3", goes on to
            // submitRecharge, while "0" shows the insufficient-stock toast; non-numeric text
            // throws NumberFormatException.
            if (Integer.parseInt(msg.getData().getString("Card_count")) > 0)
            {
                activity.submitRecharge();
            } else
            {
                ToastUtil.showToast(activity, "库存不足");
            }
            break;
        }
    }
}
