/*
 * Main-thread handler for the single-card recharge screen. It shows the wallet balance, receives
 * the cap ratio, and starts the pay-order screen once an order is created. Error codes show the
 * server text from the bundle.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.pack.tool.customViews.MessageDialogs;

import java.text.DecimalFormat;

class RechargeCardHandler2 extends Handler
{
	final New_ReChargeCard_SingleCard_Activity activity;

	RechargeCardHandler2(
			New_ReChargeCard_SingleCard_Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 931:
			{
				activity.dismissLoading();
				activity.usedAmount = msg.getData().getString("userbalance");
				// The pattern keeps at least one integer digit and exactly two decimals; for
				// example, "12.5" shows as "12.50", followed by a grey HTML label for the consumer
				// wallet.
				DecimalFormat myFormatter = new DecimalFormat("#####0.00");
				activity.balanceView
						.setText(Html.fromHtml(myFormatter.format(Double.parseDouble(activity.usedAmount))	+ "元<font color = \"#777777\" >(消费钱包)</font>"));
				break;
			}
			case 932:
			{
				activity.dismissLoading();
				// Order created: card data, the typed amount, the order id and time from the
				// bundle, and the balance and totalAmount from RechargeAmountWatcher go to the
				// pay-order screen as extras. This screen then finishes.
				activity.intent = new Intent(activity,
						New_ReCharge_PayOrder_Activity.class);
				activity.intent.putExtra("CardName", activity.cardName);
				activity.intent.putExtra("CardType", activity.cardType);
				activity.intent.putExtra("RechargePay", activity.inputAmount);
				activity.intent.putExtra("dingdanID", msg.getData()
						.getString("orderID"));
				activity.intent.putExtra("orderTime", msg.getData()
						.getString("orderTime"));
				activity.intent.putExtra("CardBindAccountNum", activity.cardNo);
				// balance and totalAmount are doubles, sent as their String.valueOf text, for
				// example "10.45".
				activity.intent.putExtra("hsbrequest",
						String.valueOf(activity.balance));
				activity.intent.putExtra("RechargeGift",
						String.valueOf(activity.totalAmount));
				activity.intent.putExtra("isActivity", activity.isActivity);
				activity.startActivity(activity.intent);
				activity.finish();
				break;
			}
			case -932:
			{
				activity.dismissLoading();
				MessageDialogs.show(activity,
						msg.getData().getString("ErrMessage"),
						activity.screenWidth, activity.screenHeight);
				break;
			}
			case -931:
			{
				activity.dismissLoading();
				// Codes -931 and -933 read the key Message, while -932 reads ErrMessage.
				MessageDialogs.show(activity,
						msg.getData().getString("Message"),
						activity.screenWidth, activity.screenHeight);
				break;
			}
			case -933:
			{
				activity.dismissLoading();
				MessageDialogs.show(activity,
						msg.getData().getString("Message"),
						activity.screenWidth, activity.screenHeight);
				break;
			}
			case 933:
				activity.dismissLoading();
				try
				{
					// ratio is the cap RechargeAmountWatcher compares balance against. A value
					// that is not a number sets it to 0 and shows a conversion-error dialog.
					activity.ratio = Float.parseFloat(msg.getData().getString(
							"Message"));
				}
				catch (NumberFormatException e)
				{
					activity.ratio = 0.0f;
					MessageDialogs.show(activity, "服务器返回数据转换异常",
							activity.screenWidth, activity.screenHeight);
				}
				break;
		}
	}
}
