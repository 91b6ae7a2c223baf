/*
 * Applies numbered messages to a YYY_CouponDetailActivity. Code 931 fills the picture, name,
 * validity range and description from the activity's request object. Code 936 shows a toast, hands
 * result code 962 back to the caller and closes. Codes -931 and -936 show the bundle's Message in
 * a dialog.
 */
package com.pack.ths.main.coupon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

class CouponDetailHandler extends Handler {
	final YYY_CouponDetailActivity activity;

	CouponDetailHandler(YYY_CouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -931:
			activity.dismissProgress();
			MessageDialogs.show(activity, msg.getData().getString(
					"Message"), activity.screenHeight, activity.screenWidth);
			break;
		case 931:
			activity.dismissProgress();
			activity.imageLoader.displayImage(activity.request.getPicUrl(),
					activity.prizePic, activity.loaderConfig);
			activity.gameName.setText(activity.request.getSname());
			// Keeps the first ten characters of the start and end times; each string must be at
			// least ten characters long, or substring throws.
			activity.validDate.setText("有效期:"
					+ activity.request.getStTime().substring(0, 10) + "~"
					+ activity.request.getEdTime().substring(0, 10));
			activity.description.setText(activity.request.getDescription()
					+ "\n\n");
			break;
		case 936:
			ToastUtil.showToast(activity, msg.getData().getString("Message"));
			activity.intent = new Intent(activity, YYY_FirstActivity.class);
			// The result intent targets YYY_FirstActivity, and the caller receives code 962 in its
			// activity-result callback once this screen finishes.
			activity.setResult(962, activity.intent);
			activity.finish();
			break;
		case -936:
			MessageDialogs.show(activity, msg.getData().getString(
					"Message"), activity.screenHeight, activity.screenWidth);
			break;
		}
		super.handleMessage(msg);
	}
}
