/*
 * Turns RegistActivity request results into UI changes, and every case first dismisses the loading
 * dialog. Case 931 starts the countdown and toasts that the code was sent. Case 932 toasts and
 * closes the screen. Cases -931 and -932 show the bundle's "Message" text in a dialog.
 */
package com.pack.ths.main.foundation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

class RegistHandler extends Handler {

	final RegistActivity activity;

	RegistHandler(RegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 931: // 获取手机验证码
				activity.dismissLoading();
				activity.startCountdown();
				ToastUtil.showToast(activity.context, "验证码已发送!");
				break;
			case -931:
				activity.dismissLoading();
				MessageDialogs.show(activity, msg.getData().getString("Message"), activity.screenWidth, activity.screenHeight);
				break;
			case 932: // 注册成功
				activity.dismissLoading();
				ToastUtil.showToast(activity, "");
				activity.finish();
				break;
			case -932: // 注册失败
				activity.dismissLoading();
				// Only -932 makes submitButton clickable again; submit disabled it before sending,
				// and 932 closes the screen instead.
				activity.submitButton.setClickable(true);
				String tip = msg.getData().getString("MessageCode");
				// The "MessageCode" value from the bundle only picks which show call is made; both
				// pass the same "Message" text and screen size.
				if ("3".equals(tip)) {
					MessageDialogs.show((Context) activity, msg.getData().getString("Message"), activity.screenWidth, activity.screenHeight);
				} else {
					MessageDialogs.show(activity, msg.getData().getString("Message"), activity.screenWidth, activity.screenHeight);
				}
				break;
		}

		super.handleMessage(msg);
	}

}
