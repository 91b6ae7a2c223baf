/*
 * Handler for AShopActivity request results. 931 only closes the progress indicator, and -931 also
 * shows the "Message" text from the message's Bundle in a dialog sized to the display. Other codes
 * are ignored.
 */
package com.pack.ths.main.shoppingmall;

import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.MessageDialogs;

class ShopActivityHandler extends Handler {
	final AShopActivity activity;

	ShopActivityHandler(AShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 931:// 请求数据成功
			activity.dismissProgress();
			break;
		case -931:
			activity.dismissProgress();
			MessageDialogs.show(activity,
					msg.getData().getString("Message"),
					activity.displayWidth, activity.displayHeight);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
