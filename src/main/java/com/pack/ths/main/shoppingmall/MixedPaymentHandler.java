/*
 * Main-thread handler for the mixed-payment screen. Message 933 stores the account balance. On 931
 * it keeps the returned ordernum in cardTypeId, sets submitting and prompts for payment. -931
 * clears submitting. 932 shows a success dialog and disables the submit button.
 */
package com.pack.ths.main.shoppingmall;

import android.os.Handler;
import android.os.Message;

import com.pack.ths.main.R;
import com.pack.tool.customViews.MessageDialogs;

class MixedPaymentHandler extends Handler {
	final HSBMixedPaymentBuyTypeActivity activity;

	MixedPaymentHandler(HSBMixedPaymentBuyTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 933:
			activity.hideLoading();
			try {
				// A non-numeric Message sets balance to 0.0, so a later min(balance, totalPrice)
				// in the confirm listener sends zero.
				activity.balance = Double.parseDouble(msg.getData().getString(
						"Message"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				activity.balance = 0.0d;
			}
			break;
		case 931:
			activity.hideLoading();
			activity.cardTypeId = msg.getData().getString("ordernum");
			activity.submitting = true;
			activity.showPaymentPrompt();
			break;
		case -931:
			activity.hideLoading();
			activity.submitting = false;
			MessageDialogs.show(activity, msg.getData().getString("Message"), activity.screenWidth,
					activity.screenHeight);
			break;
		case -933:
			activity.hideLoading();
			MessageDialogs.show(activity, msg.getData().getString("Message"), activity.screenWidth,
					activity.screenHeight);
			break;
		case -932:
			activity.hideLoading();
			// MessageCode "1" passes the activity's handler to the dialog helper, "5" offers the
			// recharge dialog with a hint line added, and any other code shows the plain message.
			if ("1".equals(msg.getData().getString("MessageCode"))) {
				MessageDialogs.show(activity,activity.handler,msg.getData().getString("Message"), activity.screenWidth,
						activity.screenHeight);

			} else if ("5".equals(msg.getData().getString("MessageCode"))) {
				activity.showRechargeDialog(msg.getData().getString("Message")
						+ "\n换一种支付方式或者马上去充值!");
			} else {
				MessageDialogs.show(activity, msg.getData().getString("Message"), activity.screenWidth,
						activity.screenHeight);
			}
			break;
		case 932:
			activity.hideLoading();
			MessageDialogs.show(activity, "购买成功,可在我的订单中查询", activity.screenWidth,
					activity.screenHeight);
			// 更新YYY按钮图片
			activity.submitButton.setClickable(false);
			activity.submitButton
					.setTextColor(activity.getResources().getColor(
							R.color.Block_TextColor));
			activity.submitButton
					.setBackgroundResource(R.drawable.border_bglightgray);
			activity.submitButton.setText("您已完成该订单");
			break;
		case 961:
			// 961 reopens the payment prompt without changing the loading indicator or the
			// submitting flag.
			activity.showPaymentPrompt();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
