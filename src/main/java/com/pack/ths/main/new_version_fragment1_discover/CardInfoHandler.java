/*
 * Applies card-info query results to the screen. Code 931 loads the card picture and fills four
 * text views from bundle keys, -931 shows the server's ErrMessage, and 97 reports a parse error.
 * Every branch hides the loading indicator first, and any other what value is ignored.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.MessageDialogs;

/**
 * 处理开卡服务信息页 网络请求返回的Handler
 * 
 */
class CardInfoHandler extends Handler {
	final NewDiscover_BuyCard_CardInfoActivity activity;
	
	CardInfoHandler(NewDiscover_BuyCard_CardInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 开卡服务信息查询成功
		case 931:
			activity.hideLoading();
			// 加载图片
			activity.imageLoader.displayImage(msg.getData().getString("cardpic"), activity.cardPicView, activity.displayOptions);
			// 将内容显示到不同的对应的TextView
			activity.goodsOnlySeeView.setText(msg.getData().getString("cardintro"));
			activity.buyOnlySeeView.setText(msg.getData().getString("buydescription"));
			activity.buyTypeOnlySeeView.setText(msg.getData().getString("receway"));
			activity.useOnlySeeView.setText(msg.getData().getString("usemethod"));
			break;
		case -931://查询开卡服务信息失败
			activity.hideLoading();
			// The dialog is sized from the screen dimensions stored on the activity.
			MessageDialogs.show(activity,
					msg.getData().getString("ErrMessage").toString(), activity.screenWidth, activity.screenHeight);

			break;
		case 97://数据解析错误
			activity.hideLoading();
            MessageDialogs.show(activity, "数据解析错误", activity.screenWidth, activity.screenHeight);
			break;
		}
	}
	
}
