/*
 * Drives the list screen of HSBMixedPaymentMainActivity, with each message code updating views,
 * adapters or paging state on the activity. Code 932 binds the horizontal category list and
 * requests the first page. Codes 1003 and 1004 call loadTicketPage with the shared couponList and
 * pageIndex. Codes 931, 1005, 1006 and the negative codes update the list and its indicators. Code
 * 951 opens the details screen.
 */
package com.pack.ths.main.shoppingmall;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

class MainHandler2 extends Handler {
    final HSBMixedPaymentMainActivity activity;

    MainHandler2(HSBMixedPaymentMainActivity activity) {
    	this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 932:
			activity.itemAdapter
					.notifyDataSetChanged();
			// The adapter is set again after notifying, and the click listener is attached here,
			// so category taps only work once categories have arrived.
			activity.hListView.setAdapter(activity.itemAdapter);
			// 选择列表
			activity.hListView
					.setOnItemClickListener(new ItemClickListener(this));
			// 加载数据
			activity.requestData(0);
			break;

		case 931:
			activity.hideLoading();
			// An empty coupon list swaps the list view for the empty layout.
			if (activity.couponList.size() < 1) {
				activity.listView.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.VISIBLE);
			} else {
				activity.listView.setVisibility(View.VISIBLE);
				activity.emptyLayout.setVisibility(View.GONE);
				activity.listView.stopRefresh();
				activity.listView.stopLoadMore();
				// 刷新数据
				activity.couponAdapter.notifyDataSetChanged();
				activity.listView.setAdapter(activity.couponAdapter);
			}
			break;
		case -931:
			activity.hideLoading();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			MessageDialogs.show(activity,
					msg.getData().getString("Message"), activity.screenWidth,
					activity.screenHeight);
			break;
		case -932:
			activity.hideLoading();
			MessageDialogs.show(activity,
					msg.getData().getString("Message"), activity.screenWidth,
					activity.screenHeight);
			break;
		case 1003:
			// Page index goes back to 0 and the list is cleared before the first page is requested
			// again.
			activity.pageIndex[0] = 0;
			activity.couponList.clear();
			activity.couponAdapter.notifyDataSetChanged();
			activity.payDataRequester.loadTicketPage(activity.messageHandler,
					activity.selectedType, "5", activity.couponList,
					activity.pageIndex, activity.firstLoad,
					activity.preferenceStore.getUserValue(activity,
							"MacKey"));
			break;
		case 1004:
			// pageIndex keeps its value here, so the request continues from it; being an array, it
			// is the same object the requester receives.
			activity.couponAdapter.notifyDataSetChanged();
			activity.payDataRequester.loadTicketPage(activity.messageHandler,
					activity.selectedType, "5", activity.couponList,
					activity.pageIndex, activity.firstLoad,
					activity.preferenceStore.getUserValue(activity,
							"MacKey"));
			break;
		case 1005:
			// No further pages: the list's refresh and load-more indicators are stopped before the
			// toast.
			activity.hideLoading();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			ToastUtil.showToast(activity, "没有更多了");
			break;
		case 1006:
			activity.hideLoading();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			// 刷新数据
			activity.couponAdapter.notifyDataSetChanged();
			break;
		case 951:
			// The tapped item's UID goes to HSBMixedPaymentDetailsActivity under the extra "UID".
			activity.intent = new Intent(activity.context,
					HSBMixedPaymentDetailsActivity.class);
			activity.intent.putExtra("UID", msg.getData().getString("UID"));
			activity.startActivity(activity.intent);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
