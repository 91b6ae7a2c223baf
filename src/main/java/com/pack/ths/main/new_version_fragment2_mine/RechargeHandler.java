/*
 * Main-thread dispatcher for the recharge list screen. Each what code posted here drives the
 * activity's loading indicator, refresh and load-more state, list visibility, or a follow-up
 * request. Code 1003 clears the list and reloads it through dataRequester.loadLimits, while 1004
 * and 1005 arrive from RechargeTaskThread's load-more path. Codes not listed in the switch are
 * ignored.
 */
package com.pack.ths.main.new_version_fragment2_mine;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

class RechargeHandler extends Handler
{

    final NewRechargeDetailsActivity activity;

    RechargeHandler(NewRechargeDetailsActivity activity)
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

        case -932: 
            activity.hideLoading();
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
            // This case and -935 read the "ErrMessage" key, while -934 reads "errmessage". Keys
            // are case-sensitive, and a missing one gives null, which the toString call throws on.
            MessageDialogs.show(activity, msg.getData().getString("ErrMessage").toString(), activity.userLevel, activity.userType);
            break;

        case 932: 
            activity.hideLoading();
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
            // An empty records list swaps the list view for emptyLayout. Otherwise the adapter is
            // refreshed and attached only the first time.
            if (activity.records.size() < 1)
            {
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
            } else
            {
                activity.emptyLayout.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
                activity.adapter.notifyDataSetChanged();
                if (activity.listView.getAdapter() == null)
                {
                    activity.listView.setAdapter(activity.adapter);
                }
            }
            break;

        // Codes 935 and 933 only end the loading state.
        case 935: 
            activity.hideLoading();
            break;

        case 933: 
            activity.hideLoading();
            break;

        case 97:
            activity.hideLoading();
            ToastUtil.showToast(activity, "数据解析错误");
            break;

        case 1003: 
            // Resets to the first page before requesting: the offset goes to 0 and records are
            // cleared and redrawn. pageOffset and hasMore are one-element arrays so loadLimits can
            // update them in place.
            activity.pageOffset[0] = 0;
            activity.records.clear();
            activity.adapter.notifyDataSetChanged();
            activity.dataRequester.loadLimits(activity.listHandler, activity.pageOffset, activity.hasMore, activity.records, activity.prefsHelper.getUserValue(activity, "UserCode"), activity.prefsHelper.getUserValue(activity, "MacKey"));
            break;

        case 1004: 
            // Here the adapter is notified before loadList runs, the reverse of the order
            // BuyCardHandler uses.
            activity.adapter.notifyDataSetChanged();
            activity.loadList();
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

        case -935: 
            activity.hideLoading();
            MessageDialogs.show(activity, msg.getData().getString("ErrMessage").toString(), activity.userLevel, activity.userType);
            break;
        }
    }
}
