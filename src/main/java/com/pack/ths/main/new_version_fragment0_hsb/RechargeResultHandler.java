/*
 * Main-thread handler for the recharge result on the pay-order screen. On success it closes the
 * recharge-card screen. If a shake-shake goods payment was waiting for funds, it reopens that
 * payment with the order data saved in shared preferences. A failure shows the server's
 * ErrMessage.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.pack.ths.main.coupon.YYY_GoodsDetails_ButTypesActivity;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.AppSettings;

class RechargeResultHandler extends Handler
{
	final New_ReCharge_PayOrder_Activity	activity;

	RechargeResultHandler(
			New_ReCharge_PayOrder_Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 935:
			{
				activity.dismissProgress();
				ToastUtil.showToast(activity, "充值成功");
				New_ReChargeCardActivity.instance.finish();
				// 摇一摇商品因余额不足来充值的, 充值后回到它的支付
				AppSettings settings = AppSettings.getInstance();
				if (settings.payPending)
				{
					// The flag is cleared before the goods screen starts, so a later recharge does
					// not reopen the same payment.
					settings.payPending = false;
					// Mode 0 is the private mode. Each saved key is copied into the Intent, and a
					// missing key becomes an empty string.
					SharedPreferences pay = activity.getSharedPreferences("YYYPayDataManager", 0);
					Intent intent = new Intent(activity, YYY_GoodsDetails_ButTypesActivity.class);
					for (String key : new String[] { "GoodsName", "GoodsPrice", "GoodsNums", "LotteryResultTYPE", "OrderNum", "Uid", "PicAddr" })
						intent.putExtra(key, pay.getString(key, ""));
					// The payment list is taken from AppSettings, not from the saved preferences.
					intent.putStringArrayListExtra("PaymentList", settings.paymentList);
					activity.startActivity(intent);
				}
				break;
			}
			case -935:
			{
				activity.dismissProgress();
				MessageDialogs.show(activity,
						msg.getData().getString("ErrMessage"),
						activity.screenWidth, activity.screenHeight);
				break;
			}
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
