/*
 * Handles the pay-password dialog for a phone top-up. It checks the entered password, then pays
 * the order with the selected payment card through the network client, which posts its result to
 * resultHandler.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pack.model.CardInfo;
import com.pack.tool.Md5Utils;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

class PayPasswordConfirmListener implements View.OnClickListener {

	final SpendPrepaidPhoneBuyTypeActivity activity;

	final Dialog dialog;

	PayPasswordConfirmListener(SpendPrepaidPhoneBuyTypeActivity activity,
			Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The length checks run in order: empty first, then fewer than 6 characters. A 4-character
		// entry, for example, gets the wrong-length toast and keeps the dialog open.
		if (activity.passwordInput.getText().toString().length() < 1) {
			ToastUtil.showToast(activity.context,
					"登录密码不能空!");

		} else if (activity.passwordInput.getText().toString().length() < 6) {
			ToastUtil.showToast(activity.context,
					"登录密码位数不对!");
		} else {
			dialog.cancel();
			activity.showLoading();
			/**
			 * 支付代码
			 * */
			if (((CardInfo) activity.paymentItems.get(activity.selectedPosition)).getBindAccount() == null || "".equals(((CardInfo) activity.paymentItems.get(activity.selectedPosition)).getBindAccount()) || "null".equals(((CardInfo) activity.paymentItems.get(activity.selectedPosition)).getBindAccount())) {
				activity.hideLoading();
				MessageDialogs.show((Context) activity, "未绑定该卡请重新选择支付",
						activity.screenWidth, activity.screenHeight);
			} else {
				// The password is trimmed before hashing, so surrounding spaces do not change the
				// hash; the length checks above used the untrimmed text.
				String payPassword = Md5Utils
						.md5(activity.passwordInput.getText().toString().trim());
				activity.showLoading();
				activity.networkClient.fetchAccount(activity.resultHandler, activity.sharedPrefs.getUserValue(activity, "UserCode"), activity.orderNum, ((CardInfo) activity.paymentItems.get(activity.selectedPosition)).getBindAccount(), payPassword, activity.sharedPrefs.getUserValue(activity, "MacKey"));
			}

		}
	}

}
