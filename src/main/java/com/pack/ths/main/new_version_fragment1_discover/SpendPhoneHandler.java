/*
 * Handles results on the buy-type screen: 931 shows the payment-method list, 932 and -932 report
 * the payment outcome, and -931 shows a load error. Every case hides the loading indicator first.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pack.tool.http.ListViewHelper;
import com.pack.tool.customViews.MessageDialogs;

class SpendPhoneHandler extends Handler {

	final SpendPrepaidPhoneBuyTypeActivity activity;

	SpendPhoneHandler(SpendPrepaidPhoneBuyTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 931:
			activity.hideLoading();
			// With more than two methods, the last two entries are dropped, so five become three;
			// a list of one or two entries is shown as it is.
			if (activity.paymentItems.size() > 2) {
				activity.paymentItems.remove(activity.paymentItems.size() - 1);
				activity.paymentItems.remove(activity.paymentItems.size() - 1);
			}
			activity.paymentAdapter.notifyDataSetChanged();
			activity.paymentList.setAdapter(activity.paymentAdapter);
			// The list height is set after the adapter so that all rows fit. The radio-style item
			// listener is attached again each time a list arrives.
			ListViewHelper.setListViewHeight(activity.paymentList);
			activity.paymentList
					.setOnItemClickListener(new BuyTypeItemClickListener(this));
			break;
		case -931:
			activity.hideLoading();
			MessageDialogs.show(activity,
					msg.getData().getString("Message"), activity.screenWidth,
					activity.screenHeight);
			break;
		case -932:
			activity.hideLoading();
			if (msg.getData().getString("MessageCode").equals("6")) {
				MessageDialogs.show((Context) activity,
						msg.getData().getString("Message"),
						activity.screenWidth, activity.screenHeight);
			} else {
				MessageDialogs.show(activity,
						msg.getData().getString("Message"), activity.screenWidth,
						activity.screenHeight);
			}
			break;
		case 932:
			activity.hideLoading();
			MessageDialogs.show(activity, "支付成功!", activity.screenWidth,
					activity.screenHeight);
			break;
		}
		super.handleMessage(msg);

	}

}
