/*
 * Handles login results for LoginMainActivity. On 931 it saves the credentials if rememberLogin is
 * set, decrypts the message's hmk value with the server cipher key, and stores the user fields and
 * MAC key in preferences. It then opens MainActivity and finishes this activity and any live
 * Login_Activity instance. On -931 it shows the bundle's "Message" text.
 */
package com.pack.ths.main.foundation;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pack.ths.main.MainActivity;
import com.pack.tool.FileUtils;
import com.pack.tool.CryptoUtils;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.http.FileUtil;
import com.pack.tool.http.ServerConfig;

class LoginHandler extends Handler {

	final LoginMainActivity activity;

	LoginHandler(LoginMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 931:// 登录
				activity.dismissLoading();
				// rememberLogin is kept in step with the checkbox by ProtocolCheckListener.
				if (activity.rememberLogin) {
					FileUtils.saveLogin(activity, FileUtil.userMessageFileName, activity.phone, activity.password, String.valueOf(activity.rememberLogin));
				}

				// The first 40 characters of the decrypted text become the MAC key. A decrypt
				// failure, or a result shorter than 40 characters, lands in the catch before any
				// preference is written.
				try {
					// 解密返回的密钥
					String RawKey = CryptoUtils.desDecrypt(ServerConfig.getCipherKey(), "0000000000000000", msg.getData().getString("hmk"));

					// 返回的客户端macKey（解密之后前40个字符即为所需Mackey）
					String macKey = RawKey.substring(0, 40);

					activity.preferences.setUserValue(activity, "UserCode", msg.getData().getString("user_code"));
					activity.preferences.setUserValue(activity, "UserPhone", msg.getData().getString("phone"));
					activity.preferences.setUserValue(activity, "NickName", msg.getData().getString("nickname"));
					activity.preferences.setUserValue(activity, "HeadPicUrl", msg.getData().getString("headurl"));
					activity.preferences.setUserValue(activity, "MacKey", macKey);
				} catch (Exception e) {
					e.printStackTrace();
					MessageDialogs.show(activity, "", activity.screenWidth, activity.screenHeight);
					// Breaking here skips the navigation below, so the user stays on this screen.
					break;
				}

				activity.intent = new Intent(activity.context, MainActivity.class);
				activity.startActivity(activity.intent);

				// Login_Activity is finished only when its static instance is set.
				if (Login_Activity.instance != null) {
					Login_Activity.instance.finish();
				}
				activity.finish();

				break;
			case -931:
				activity.dismissLoading();
				MessageDialogs.show((Context) activity, msg.getData().getString("Message"), activity.screenWidth, activity.screenHeight);
				break;
		}

		super.handleMessage(msg);
	}

}
