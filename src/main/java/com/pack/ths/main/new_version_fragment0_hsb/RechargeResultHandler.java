package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

/**
 * Handles the server confirmation of a recharge on the order screen.
 */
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
				// On success the card list screen is closed, while this screen stays open.
				New_ReChargeCardActivity.instance.finish();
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
