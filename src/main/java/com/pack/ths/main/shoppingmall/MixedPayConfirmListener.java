/*
 * Confirms a mixed payment. It checks the password field, closes the dialog, shows loading and
 * calls request.fetchPlanDetail with an MD5 hash of the trimmed password. The argument slot that
 * receives the balance amount depends on the last position holding "1" in paymentArray.
 */
package com.pack.ths.main.shoppingmall;

import android.app.Dialog;
import android.view.View;

import com.pack.tool.Md5Utils;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

class MixedPayConfirmListener implements View.OnClickListener {
	final HSBMixedPaymentBuyTypeActivity activity;
	final Dialog dialog;

	MixedPayConfirmListener(HSBMixedPaymentBuyTypeActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// An empty field and one shorter than six characters get separate toasts, and in both
		// cases the dialog stays open.
		if (activity.yyyPwdEdit.getText().toString().length() < 1) {
			ToastUtil.showToast(activity.context, "登录密码不能空!");
		} else if (activity.yyyPwdEdit.getText().toString().length() < 6) {
			ToastUtil.showToast(activity.context, "登录密码位数不对!");
		} else {
			dialog.cancel();
			activity.showLoading();
			String targetNum = Md5Utils.md5(activity.yyyPwdEdit.getText()
					.toString().trim());

			// For index 2 the argument after the hashed password is "0" and the next one is the
			// amount; index 3 swaps those two. Any other result, -1 included, hides loading and
			// shows an error.
			switch (activity.paymentArray.lastIndexOf("1")) {
			case 2:

				// The amount is the smaller of balance and totalPrice, so balance 30 with
				// totalPrice 50 sends "30.0".
				activity.request.fetchPlanDetail(activity.handler, activity.prefs.getUserValue(activity,
						"UserCode"), activity.uid, activity.cardTypeId, String.valueOf(activity.price),
						activity.card.getBindAccount(), activity.card.getTypeNum(),
						targetNum, "0", String.valueOf(activity.balance < activity.totalPrice ? activity.balance
								: activity.totalPrice)
								, activity.prefs.getUserValue(activity, "MacKey"));
				break;
			case 3:

				activity.request.fetchPlanDetail(activity.handler, activity.prefs.getUserValue(activity,
						 "UserCode"), activity.uid, activity.cardTypeId,
						 String.valueOf(activity.price), activity.card.getBindAccount(),
						 activity.card.getTypeNum(), targetNum,
						 String.valueOf(activity.balance < activity.totalPrice ? activity.balance
								: activity.totalPrice),
								 "0", activity.prefs.getUserValue(activity, "MacKey"));
				
				break;
			default:
				activity.hideLoading();
				MessageDialogs.show(activity, "支付数据错误", activity.screenWidth,
						activity.screenHeight);
				break;
			}
		}
	}
}
