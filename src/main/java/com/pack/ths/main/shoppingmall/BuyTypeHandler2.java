/*
 * Handles result messages for the Activity_GetTheRight_BuyType purchase screen, dispatching on
 * msg.what. Most cases first dismiss the progress indicator. Depending on the code, the handler
 * shows a message dialog, opens the payment dialog with the formatted total, or locks the submit
 * button once the order is done. Unknown codes go straight to the base Handler.
 */
package com.pack.ths.main.shoppingmall;

import android.os.Handler;
import android.os.Message;

import com.pack.ths.main.R;
import com.pack.tool.customViews.MessageDialogs;

import java.text.DecimalFormat;

class BuyTypeHandler2 extends Handler {
    final Activity_GetTheRight_BuyType activity;

    BuyTypeHandler2(Activity_GetTheRight_BuyType activity) {
    	this.activity = activity;
    }
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Order finished: the submit button is made unclickable, grayed and relabeled so the same
		// order can't be submitted again.
		case 932:
			activity.dismissProgress();
			activity.showPurchaseSuccessDialog();
			activity.submitButton.setClickable(false);
			activity.submitButton.setTextColor(activity.getResources().getColor(R.color.Block_TextColor));
			activity.submitButton.setBackgroundResource(R.drawable.border_bglightgray);
			activity.submitButton.setText("您已完成该订单");
			break;
		case 931:
			// 下单成功
			activity.dismissProgress();
			// The order number from bundle key "ordernum" is stored as payKey before the pay
			// dialog opens.
			activity.payKey = msg.getData().getString("ordernum");
			// "#####0.00" always gives two decimals, so 59.7 becomes "59.70"; if formatting
			// throws, the raw double text is shown instead.
			DecimalFormat df = new DecimalFormat("#####0.00");
			try {
				activity.showPayDialog("" + df.format(activity.totalAmount));
			} catch (Exception e) {
				e.printStackTrace();
				activity.showPayDialog("" + activity.totalAmount);
			}
			break;
		case -931:
			activity.dismissProgress();
			MessageDialogs.show(activity,
					msg.getData().getString("Message"), activity.displayWidth,
					activity.displayHeight);
			break;
		case -932:
			activity.dismissProgress();
			// MessageCode "1" shows a dialog that is handed requestHandler. "5" opens the pay
			// prompt with a hint to switch payment method or top up. Any other code shows a plain
			// message dialog.
			if("1".equals(msg.getData().getString("MessageCode"))){
				MessageDialogs.show(activity, activity.requestHandler, msg.getData().getString("Message"),
					activity.displayWidth, activity.displayHeight);
				break;
			}
			if("5".equals(msg.getData().getString("MessageCode"))){
				activity.showPayPromptDialog(msg.getData().getString("Message")+"\n换一种支付方式或者马上去充值!");
				break;
			}
			MessageDialogs.show(activity,
					msg.getData().getString("Message"),
					activity.displayWidth, activity.displayHeight);
			break;
		// Reopens the pay dialog with the same total formatting as code 931, but without
		// dismissing progress first.
		case 961:
			DecimalFormat df2 = new DecimalFormat("#####0.00");
			try {
				activity.showPayDialog("" + df2.format(activity.totalAmount));
			} catch (Exception e) {
				e.printStackTrace();
				activity.showPayDialog("" + activity.totalAmount);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
