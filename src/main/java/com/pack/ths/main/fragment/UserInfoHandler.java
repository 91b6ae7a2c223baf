/*
 * Applies user-info results to Main_BottomMenuFragment2's views. On success it fills the nickname,
 * balance, level, experience bar, medal and avatar. On either failure code it closes the loading
 * dialog and shows a message.
 */
package com.pack.ths.main.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pack.ths.main.R;
import com.pack.tool.customViews.MessageDialogs;

class UserInfoHandler extends Handler {
	final Main_BottomMenuFragment2 fragment;

	UserInfoHandler(Main_BottomMenuFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 931:
			fragment.dismissLoading();
			String nickname = msg.getData().getString("nickname");
			fragment.nextLevelExp = msg.getData().getString("minusexp");
			fragment.levelName = msg.getData().getString("experience");
			fragment.level = msg.getData().getString("userlevel");
			fragment.balance = msg.getData().getString("userbalance");

			// An empty balance shows as "0.00", and an empty nickname below shows as a fixed
			// default label.
			if ("".equals(fragment.balance)) {
				fragment.moneyText.setText("0.00");
			} else {
				fragment.moneyText.setText(fragment.balance);
			}

			if ("".equals(nickname)) {
				fragment.nicknameText.setText("合适币用户");
			} else {
				fragment.nicknameText.setText(nickname);
			}
			fragment.levelText.setText(fragment.level);

			// The bar spans current plus remaining experience and is filled to the current amount,
			// so "300" and "200" give max 500 with progress 300. Both strings must parse as
			// integers.
			fragment.levelProgress.setMax(Integer.parseInt(fragment.levelName) + Integer.parseInt(fragment.nextLevelExp));
			fragment.levelProgress.setProgress(Integer.parseInt(fragment.levelName));
			String urlCode = msg.getData().getString("levelico");
			// An empty value, the text "null" or a missing value falls back to a bundled image.
			// The medal default is set as a background, and the avatar default as the image.
			if ("".equals(urlCode) || "null".equals(urlCode) || urlCode == null) {
				fragment.levelMedal.setBackgroundDrawable(fragment.context.getResources().getDrawable(R.drawable.user_level_info_shell));
			} else {
				fragment.imageLoader.displayImage(urlCode, fragment.levelMedal, fragment.userSession);
			}

			String urlCode2 = msg.getData().getString("headurl");
			if ("".equals(urlCode2) || "null".equals(urlCode2) || urlCode2 == null) {
				fragment.userImage.setImageResource(R.drawable.icon_null_head_pic);
			} else {
				fragment.imageLoader.displayImage(urlCode2, fragment.userImage, fragment.userSession);
			}
			break;
		case 97: // 数据解析失败
			fragment.dismissLoading();
			MessageDialogs.show((Context) fragment.getActivity(), "数据解析失败", fragment.screenHeight, fragment.screenWidth);
			break;
		case -931:
			fragment.dismissLoading();
			MessageDialogs.show((Context) fragment.getActivity(), msg.getData().getString("Message"), fragment.screenHeight, fragment.screenWidth);
			break;
		default:
			break;
		}
	}
}
