/*
 * Handler for the rank privilege screen. Codes -931 and 97 close the loading dialog and show an
 * error dialog. Code 931 fills the screen from the message bundle: it sizes the grid by item
 * count, shows the experience range and the banner, attaches the adapter, and then closes the
 * loading dialog. Unlike the other handlers here, it never calls super.handleMessage.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.ths.main.R;

class RankPrivilegeHandler extends Handler {
	final NewMy_RankPrivilegeInfoActivity activity;
	
	RankPrivilegeHandler(NewMy_RankPrivilegeInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -931:
			activity.hideLoading();
			MessageDialogs.show(activity, msg.getData().getString("ErrMessage").toString(), activity.screenWidth, activity.screenHeight);
			break;
		case 97:
			activity.hideLoading();
			MessageDialogs.show(activity, "数据解析错误", activity.screenWidth, activity.screenHeight);
			break;
		case 931:
			//将数据加载进去
			String size = msg.getData().getString("Item_size");
			// Grid height by Item_size: below 4 gives 0.31 of the screen height, 4–6 gives
			// 0.29×2.2, 7–9 gives 0.29×3.5, and 10 or more gives 0.29×4.0. On a 1000-pixel screen
			// that is 310, 638, 1015 or 1160 pixels.
			if (Integer.parseInt(size) < 4) {
				activity.bannerParams.height = (int) (activity.screenHeight * 0.31);
				activity.gridView.setLayoutParams(activity.bannerParams);
			} else if (Integer.parseInt(size) >= 4 && Integer.parseInt(size) <= 6) {
				activity.bannerParams.height = (int) (activity.screenHeight * 0.29 * 2.2);
				activity.gridView.setLayoutParams(activity.bannerParams);
			} else if (Integer.parseInt(size) >= 7 && Integer.parseInt(size) <= 9) {
				activity.bannerParams.height = (int) (activity.screenHeight * 0.29 * 3.5);
				activity.gridView.setLayoutParams(activity.bannerParams);
			}  else if (Integer.parseInt(size) >= 10) {
				activity.bannerParams.height = (int) (activity.screenHeight * 0.29 * 4.0);
				activity.gridView.setLayoutParams(activity.bannerParams);
			} 
			activity.userNameView.setText("特权所需经验:	" + msg.getData().getString("startExperience") + " - " + msg.getData().getString("endExperience"));
			if (" ".equals(msg.getData().getString("RuleTypePic").toString().trim())) {
				activity.banner.setBackgroundDrawable(activity.context.getResources().getDrawable(R.drawable.icon_null_bg));
			} else {
				activity.imageLoader.displayImage(msg.getData().getString("RuleTypePic"), activity.banner, activity.cacheManager);
			}
			activity.adapter.notifyDataSetChanged();
			activity.gridView.setAdapter(activity.adapter);
			//数据加载完毕 去掉comproccsview
			activity.hideLoading();
			break;
		}
	}
}
