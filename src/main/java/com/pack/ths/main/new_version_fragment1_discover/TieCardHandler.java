/*
 * Main-thread receiver for NewDiscover_TieCardActivity's replies and for the refresh trigger,
 * dispatching on msg.what and writing results straight into activity fields. Each handled case
 * first hides the loading view. Replies 933 and 142 clear the cards and call refreshList; 164
 * shows either the list or the empty layout; -10000 from RefreshCardTask clears the list and asks
 * apiClient.loadCoupons to fill it again; the other codes show a message dialog.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.tool.customViews.MessageDialogs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class TieCardHandler extends Handler {
    /**
     * Package-private so CardItemClickListener, which receives this handler, can reach the
     * activity's list, adapter and dialogs.
     */
    final NewDiscover_TieCardActivity activity;

    TieCardHandler(NewDiscover_TieCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 933:
                activity.hideLoading();
                activity.cards.clear();
                activity.refreshList();
                // Times are parsed in the full date format, reformatted to HH:mm and reparsed, so
                // the comparisons below use time of day only and ignore the date.
                SimpleDateFormat loginsdf = new SimpleDateFormat("yyyy/MM/dd' 'HH:mm:ss");
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                activity.tipsView.setText(msg.getData().getString("remarks"));
                try {
                    String servertime = msg.getData().getString("servertime");
                    Date nowTime = sdf2.parse(sdf2.format(loginsdf.parse(servertime)));
                    String startdate = msg.getData().getString("startdate");
                    // sortKey and sortOrder keep the start and end as HH:mm text;
                    // CardItemClickListener later sends them as StartDate and EndDate.
                    activity.sortKey = sdf2.format(loginsdf.parse(startdate));
                    String enddate = msg.getData().getString("enddate");
                    activity.sortOrder = sdf2.format(loginsdf.parse(enddate));
                    Date beginTime = sdf2.parse(activity.sortKey);
                    Date endTime = sdf2.parse(activity.sortOrder);
                    // selectedId is 1 strictly inside the window, 0 before its start and 2
                    // otherwise. With 09:00 to 18:00, 12:30 gives 1, 08:00 gives 0, 19:00 gives 2,
                    // and exactly 09:00 gives 2 because the difference is zero; a window past
                    // midnight such as 22:00 to 02:00 gives 2 at 23:00.
                    if (nowTime.getTime() - beginTime.getTime() > 0
                            && (endTime.getTime() - nowTime.getTime() > 0)) {
                        activity.selectedId = "1";
                    } else if (nowTime.getTime() - beginTime.getTime() < 0
                            && (endTime.getTime() - nowTime.getTime() > 0)) {
                        activity.selectedId = "0";
                    } else {
                        activity.selectedId = "2";
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    // Any unparseable time sets the status to 2.
                    activity.selectedId = "2";
                }
                break;
            case -933:
                activity.hideLoading();
                Bundle st933 = msg.getData();
                String Message933 = st933.getString("Message");
                MessageDialogs.show(activity, Message933, activity.screenWidth, activity.screenHeight);
                break;
            case 97:
                activity.hideLoading();
                MessageDialogs.show(activity, "数据解析错误", activity.screenWidth, activity.screenHeight);
                break;
            case 142:
                activity.hideLoading();
                MessageDialogs.show(activity, "绑卡成功", activity.screenWidth, activity.screenHeight);
                activity.cards.clear();
                activity.refreshList();
                break;
            case -142:
                activity.hideLoading();
                activity.filterText = msg.getData().getString("Message");
                activity.searchText = msg.getData().getString("MessageCode");
                // MessageCode 200 brings up the activity's single dialog instead of the plain
                // message; both texts stay in filterText and searchText.
                if (activity.searchText.equals("200")) {
                    activity.showSingleDialog();
                } else {
                    MessageDialogs.show(activity, activity.filterText, activity.screenWidth, activity.screenHeight);
                }
                break;
            case 164:
                activity.hideLoading();
                if (activity.cards.size() < 1) {
                    activity.noMessageLayout.setVisibility(View.VISIBLE);
                    activity.cardListView.setVisibility(View.GONE);
                } else {
                    activity.noMessageLayout.setVisibility(View.GONE);
                    activity.cardListView.setVisibility(View.VISIBLE);
                    activity.adapter.notifyDataSetChanged();
                    activity.cardListView.setAdapter(activity.adapter);

                }
                // The adapter is notified and reattached after either branch, so the list is
                // rebound even when it is hidden.
                activity.adapter.notifyDataSetChanged();
                activity.cardListView.setAdapter(activity.adapter);
                // A new listener is installed on each 164 reply; it reads activity state through
                // this handler.
                activity.cardListView.setOnItemClickListener(new CardItemClickListener(this));
                break;
            case -264:
                activity.hideLoading();
                MessageDialogs.show(activity, "数据解析错误", activity.screenWidth, activity.screenHeight);
                break;
            case -10000:
                activity.hideLoading();
                activity.cards.clear();
                // The adapter is told the list is empty before loadCoupons gets the same cards
                // list to fill, with activity.handler for its replies.
                activity.adapter.notifyDataSetChanged();
                activity.apiClient.loadCoupons(activity.handler, activity.cards,
                        activity.prefs.getUserValue(activity, "MacKey"),
                        activity.prefs.getUserValue(activity, "UserCode"));
                break;
            case -242:
                activity.hideLoading();
                MessageDialogs.show(activity, "数据解析错误", activity.screenWidth, activity.screenHeight);
                break;
            case -164:
                activity.hideLoading();
                activity.searchText = msg.getData().getString("MessageCode");
                activity.filterText = msg.getData().getString("Message");
                MessageDialogs.show(activity, activity.filterText, activity.screenWidth, activity.screenHeight);
                break;
            default:
                break;
        }

        // Handler's own handleMessage does nothing, so this call adds no effect to the cases
        // above.
        super.handleMessage(msg);
    }
}
