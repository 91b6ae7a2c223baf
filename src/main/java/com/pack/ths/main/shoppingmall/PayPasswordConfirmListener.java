/*
 * Confirm button of the payment-password dialog. It checks the password length, hashes the trimmed
 * text with MD5 and sends the payment through orderApi.fetchPlanDetail. Which amount goes into
 * which request slot depends on the payment choice in paymentArray. Results go to
 * activity.handler.
 */
package com.pack.ths.main.shoppingmall;

import android.app.Dialog;
import android.view.View;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.Md5Utils;

class PayPasswordConfirmListener implements View.OnClickListener {
	final Activity_OrderList_Details_NonPayment activity;
	final Dialog dialog;

	PayPasswordConfirmListener(Activity_OrderList_Details_NonPayment activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The length checks run on the untrimmed text, so spaces count toward the six-character
		// minimum; the dialog stays open when either check fails.
		if (activity.yyyPwdEdit.getText().toString().length() < 1) {
			ToastUtil.showToast(activity.context, "登录密码不能空!");
			return;
		} else if (activity.yyyPwdEdit.getText().toString().length() < 6) {
			ToastUtil.showToast(activity.context, "登录密码位数不对!");
			return;
		} else {
			dialog.cancel();
			activity.showLoading();
			// Only the MD5 hash of the trimmed password is passed on.
			String yyyPwd = Md5Utils.md5(activity.yyyPwdEdit.getText()
					.toString().trim());
			// Only the coin-only choices are paid here. At index 2 the total coin amount goes in
			// the slot after "0", and at index 3 it goes in the slot before "0". Indices 0, 1 and
			// -1 fall to the default, which hides the loading dialog and reports bad payment data.
			switch (activity.paymentArray.lastIndexOf("1")) {
			case 2:
				activity.orderApi.fetchPlanDetail(
						activity.handler,
						activity.sessionStore.getUserValue(activity, "UserCode"),
						activity.orderInfo.getProId(),
						activity.orderInfo.getOrderNum(),
						activity.orderInfo.getTotalAmount(),
						activity.cardInfo.getBindAccount(),
						activity.cardInfo.getTypeNum(),
						yyyPwd,
						"0",
						activity.orderInfo.getTotalPb(),
						activity.sessionStore.getUserValue(activity, "MacKey"));
				break;
			case 3:
				activity.orderApi.fetchPlanDetail(
						activity.handler,
						activity.sessionStore.getUserValue(activity, "UserCode"),
						activity.orderInfo.getProId(),
						activity.orderInfo.getOrderNum(),
						activity.orderInfo.getTotalAmount(),
						activity.cardInfo.getBindAccount(),
						activity.cardInfo.getTypeNum(),
						yyyPwd,
						activity.orderInfo.getTotalPb(),
						"0",
						activity.sessionStore.getUserValue(activity, "MacKey"));
				break;
			default:
				activity.hideLoading();
				MessageDialogs.show(activity, "支付信息数据错误!",
						activity.screenWidth, activity.screenHeight);
				break;
			}
		}
	}
}
