/*
 * Maps results for ForgetPwdActivity to the UI, and every case first hides the progress indicator.
 * Case 931 starts the resend countdown and toasts that the code was sent. Case 932 toasts success
 * and closes the screen. Cases -931 and -932 show the bundle's "Message" text in a dialog.
 */
package com.pack.ths.main.foundation;

import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

class ForgetPwdHandler extends Handler {

	final ForgetPwdActivity activity;

	ForgetPwdHandler(ForgetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 931:// 获取验证码
				activity.hideProgress();
				activity.startCountdown();
				ToastUtil.showToast(activity.context, "验证码已发送!");
				break;
			case 932:
				activity.hideProgress();
				ToastUtil.showToast(activity, "密码重置成功!");
				activity.finish();
				break;
			case -931:
				activity.hideProgress();
				MessageDialogs.show(activity, msg.getData().getString("Message"), activity.screenWidth, activity.screenHeight);
				break;
			case -932:
				activity.hideProgress();
				// Only -932 makes submitButton clickable again; -931 leaves it as it was.
				activity.submitButton.setClickable(true);
				MessageDialogs.show(activity, msg.getData().getString("Message"), activity.screenWidth, activity.screenHeight);
				break;
		}

		super.handleMessage(msg);
	}

}
