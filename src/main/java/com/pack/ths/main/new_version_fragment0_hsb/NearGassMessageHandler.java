/*
 * Turns result codes from the gas-station list loading into UI changes on the owning
 * Activity_NearGass_ListView, whose fields it reads and writes directly. Codes 1003 and 1004 start
 * a page request through gasDataModel. Codes 931, -931, 1005 and 1006 end a load by hiding the
 * loading indicator and stopping the list's refresh and load-more animations.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

class NearGassMessageHandler extends Handler {

    /**
     * Owning screen whose list, adapter, page counter, location values and views the cases below
     * read or change.
     */
    final Activity_NearGass_ListView activity;

    NearGassMessageHandler(Activity_NearGass_ListView activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 931: // list loaded
                activity.hideLoading();
                activity.listView.stopRefresh();
                activity.listView.stopLoadMore();
                // A non-empty gasList shows the list and hides the empty-state layout; an empty
                // result shows that layout instead.
                if (activity.gasList.size() >= 1) {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.noMessageLayout.setVisibility(View.GONE);
                    activity.listView.stopRefresh();
                    activity.listView.stopLoadMore();
                    activity.adapter.notifyDataSetChanged();
                    // The adapter is set again and a new click listener is installed on each
                    // successful load; the listener is given this handler.
                    activity.listView.setAdapter(activity.adapter);
                    activity.listView.setOnItemClickListener(new NearGasItemClickListener(this));
                } else {
                    activity.listView.setVisibility(View.GONE);
                    activity.noMessageLayout.setVisibility(View.VISIBLE);
                }
                break;
            case -931: // load failed
                activity.hideLoading();
                activity.listView.stopRefresh();
                activity.listView.stopLoadMore();
                // The error text is read from the message's Bundle under "Message" and shown in a
                // dialog sized to the screen.
                String errorMsg = msg.getData().getString("Message");
                MessageDialogs.show(activity, errorMsg, activity.screenWidth, activity.screenHeight);
                break;
            case 1003: // refresh from the first page
                // Resetting the page counter and emptying the list before the request makes a
                // refresh start from page 0 instead of appending, and the adapter is notified so
                // the cleared list is drawn at once.
                activity.pageIndex[0] = 0;
                activity.gasList.clear();
                activity.adapter.notifyDataSetChanged();
                activity.gasDataModel.loadGasPage(activity.messageHandler, activity.gasList,
                        String.valueOf(activity.gasLng), String.valueOf(activity.gasLat),
                        activity.pageIndex, activity.hasMore, activity.locationHelper.getUserValue(activity, "MacKey"));
                break;
            case 1004: // load the next page
                // Unlike 1003, the page counter and list are kept, so loadGasPage continues from
                // the current pageIndex and adds to the rows already loaded.
                activity.adapter.notifyDataSetChanged();
                activity.gasDataModel.loadGasPage(activity.messageHandler, activity.gasList, String.valueOf(activity.gasLng), String.valueOf(activity.gasLat),
                        activity.pageIndex, activity.hasMore, activity.locationHelper.getUserValue(activity, "MacKey"));

                break;
            case 1005: // no more data
                activity.hideLoading();
                activity.listView.stopRefresh();
                activity.listView.stopLoadMore();
                ToastUtil.showToast(activity, "没有更多了");
                break;
            // Ends a load without changing visibility and only redraws the rows already in the
            // adapter.
            case 1006:
                activity.hideLoading();
                activity.listView.stopRefresh();
                activity.listView.stopLoadMore();
                activity.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
