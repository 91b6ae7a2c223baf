/*
 * Interprets the payment result that AlipayPayRunnable posts as what=1. Status "9000" shows a
 * success dialog and finishes NewDiscover_BuyCardActivity.instance, and "8000" toasts that
 * confirmation is pending. Any other status logs resultInfo and toasts failure. Other what values
 * are ignored.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.pay.PayResult;

class OrderPayHandler extends Handler {
	final NewDiscover_BuyCard_OrderPayActivity activity;
	
	OrderPayHandler(NewDiscover_BuyCard_OrderPayActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			activity.hideLoading();
			// msg.obj carries the raw result string, from which PayResult supplies the status and
			// info.
			PayResult payResult = new PayResult((String) msg.obj);
			String resultInfo = payResult.getResult();
			String resultStatus = payResult.getResultStatus();
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				MessageDialogs.show(activity,"支付成功", activity.screenWidth, activity.screenHeight);
				NewDiscover_BuyCardActivity.instance.finish();
			} else {
				Log.e("result",resultInfo);
				// “8000”代表支付结果确认中
				if (TextUtils.equals(resultStatus, "8000")) {
					ToastUtil.showToast(activity, "支付结果确认中");
				} else {
					// 其他值判断为支付失败
					ToastUtil.showToast(activity, "支付失败");
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
