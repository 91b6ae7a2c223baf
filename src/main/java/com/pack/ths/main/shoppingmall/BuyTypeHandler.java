/*
 * Main-thread handler for the buy-type screen that reads msg.what and the bundle keys MessageCode,
 * Message and OrderNum, then drives the activity's loading indicator, dialogs and submit button.
 * Messages 931 and 961 read reservationRules at selectedIndex, so a valid selection must exist
 * before they arrive.
 */
package com.pack.ths.main.shoppingmall;

import android.os.Handler;
import android.os.Message;

import com.pack.ths.main.R;
import com.pack.tool.customViews.MessageDialogs;

class BuyTypeHandler extends Handler {
	final Activity_ZeroShopping_BuyType activity;

	BuyTypeHandler(Activity_ZeroShopping_BuyType activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -932:
			activity.dismissLoading();
			// MessageCode "6" uses the MessageDialogs overload that also takes the activity's
			// handler, "9" opens the top-up dialog with an extra line appended, and any other
			// code, a missing one included, shows the plain message dialog.
			if ("6".equals(msg.getData().getString("MessageCode"))) {
				MessageDialogs.show(activity, activity.handler, msg.getData().getString("Message"),
						activity.screenWidth, activity.screenHeight);
			} else if ("9".equals(msg.getData().getString("MessageCode"))) {
				activity.showTopUpDialog(msg.getData().getString("Message")
						+ "\n换一种支付方式或者马上去充值!");
			} else {
				MessageDialogs.show(activity, msg.getData().getString("Message"), activity.screenWidth,
						activity.screenHeight);
			}
			break;
		case -931:
			activity.dismissLoading();
			MessageDialogs.show(activity, msg.getData().getString("Message"), activity.screenWidth,
					activity.screenHeight);
			break;
		case 931:
			activity.dismissLoading();
			activity.payTarget = msg.getData().getString("OrderNum");
			activity.showPayDialog("" + activity.reservationRules.get(activity.selectedIndex).getProAmount());
			break;
		case 932:
			activity.dismissLoading();
			// After success the submit button is made unclickable, greyed and relabelled, so this
			// screen cannot submit the order again.
			activity.showReserveSuccessDialog();
			activity.submitButton.setClickable(false);
			activity.submitButton
					.setTextColor(activity.getResources().getColor(
							R.color.Block_TextColor));
			activity.submitButton
					.setBackgroundResource(R.drawable.border_bglightgray);
			activity.submitButton.setText("您已完成该订单");
			break;
		// Unlike the other cases, 961 reopens the pay dialog without touching the loading
		// indicator.
		case 961:
			activity.showPayDialog("" + activity.reservationRules
					.get(activity.selectedIndex).getProAmount());
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
