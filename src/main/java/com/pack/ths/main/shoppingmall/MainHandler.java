/*
 * Main-thread handler for the shopping list screen that turns loader results and UI requests into
 * view updates. Results 931, 1006, 1005 and -931 hide the loading indicator. Requests 1003 and
 * 1004 call dataLoader.loadCategories, passing the shared items list, the pageState array, hasMore
 * and the stored MacKey. Message 950 opens the details screen.
 */
package com.pack.ths.main.shoppingmall;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

class MainHandler extends Handler {
	final Activity_ZeroShopping_Main activity;

	MainHandler(Activity_ZeroShopping_Main activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 931:// 更新
			activity.dismissLoading();
			// An empty item list swaps the list for the no-message layout; otherwise refresh and
			// load-more stop, the banner refreshes, and the adapter is notified and set on the
			// list again.
			if (activity.items.size() < 1) {
				activity.listView.setVisibility(View.GONE);
				activity.noMessageLayout.setVisibility(View.VISIBLE);
			} else {
				activity.listView.setVisibility(View.VISIBLE);
				activity.noMessageLayout.setVisibility(View.GONE);
				activity.listView.stopRefresh();
				activity.listView.stopLoadMore();
				activity.refreshBanner();
				activity.listAdapter.notifyDataSetChanged();
				activity.listView.setAdapter(activity.listAdapter);
			}
			break;
		case -931:
			activity.dismissLoading();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			MessageDialogs.show(activity, msg.getData().getString("Message"),activity.screenHeight,activity.screenWidth);
			break;
		case 1006:
			activity.dismissLoading();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			activity.refreshBanner();
			activity.listAdapter.notifyDataSetChanged();
			break;
		case 1005:
			activity.dismissLoading();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			ToastUtil.showToast(activity, "没有更多了");
			break;
		case 1003:
			// A refresh resets the page counter in pageState[0] to zero and clears items before
			// loading, while 1004 keeps both and loads with the current page state.
			activity.pageState[0] = 0;
			activity.items.clear();
			activity.listAdapter.notifyDataSetChanged();
			activity.dataLoader.loadCategories(activity.messageHandler, activity.items,
					activity.pageState, activity.hasMore,  activity.sessionStore.getUserValue(activity, "MacKey"));
			break;
		case 1004:
			activity.listAdapter.notifyDataSetChanged();
			activity.dataLoader.loadCategories(activity.messageHandler, activity.items,
					activity.pageState, activity.hasMore, activity.sessionStore.getUserValue(activity, "MacKey"));
			break;
		case 950:
			// The details screen receives the UID carried in the message bundle.
			activity.intent = new Intent(activity.context,
					Activity_ZeroShopping_Details.class);
			activity.intent.putExtra("UID", msg.getData().getString("UID"));
			activity.startActivity(activity.intent);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
