/*
 * Fills the goods-details screen after data loads. On 931 it copies fields from the activity's
 * goodsInfo into the views, shows the buy area only when getCanBuy() is "1", then calls
 * loadPaymentOptions and showReservation and loads the item's description page. On -931 it shows
 * the bundle's Message. goodsInfo must already be set when 931 is posted.
 */
package com.pack.ths.main.shoppingmall;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.http.LogUtil;
import com.pack.tool.http.ServerConfig;

class DetailsHandler extends Handler {
	final Activity_ZeroShopping_Details activity;

	DetailsHandler(Activity_ZeroShopping_Details activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 931:
			activity.dismissLoading();
			// 标题显示商品名称
			activity.titleText.setText(activity.goodsInfo.getName());
			activity.imageLoader.displayImage(activity.goodsInfo.getPic(),
					activity.picView, activity.config);
			activity.nameText.setText(activity.goodsInfo.getName());
			// The sale price is always shown as zero, and the cost price appears struck through as
			// the market price.
			activity.priceText.setText("￥0");
			activity.marketPriceText.setText("￥"
					+ activity.goodsInfo.getCostPrice());
			activity.marketPriceText.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);

			activity.buNameText.setText("商户名称:"
					+ activity.goodsInfo.getBusinessName());
			activity.buAddrText.setText(activity.goodsInfo
					.getAddress());
			activity.valTimeText.setText(activity.goodsInfo.getValidPeriod());
			activity.buyMessageText.setText(activity.goodsInfo.getUseNotes());

			if ("1".equals(activity.goodsInfo.getCanBuy())) {
				activity.getLayout
						.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE keeps the buy area's space in the layout, unlike GONE.
				activity.getLayout
						.setVisibility(View.INVISIBLE);
			}
			activity.loadPaymentOptions();
			activity.showReservation();

			// The URL joins ServerConfig's host and service path with the item id, so item id 12
			// ends the URL with ?itemid=12; the same URL is logged with a prefix.
			activity.descWebView.loadUrl("http://"
					+ ServerConfig.getHost()
					+ ServerConfig.getServicePathB()
					+ "/Controllers/shake/shakeinfo.aspx?itemid="
					+ activity.goodsInfo.getId());
			LogUtil.logParam("paramhttp://" + ServerConfig.getHost()
					+ ServerConfig.getServicePathB()
					+ "/Controllers/shake/shakeinfo.aspx?itemid="
					+ activity.goodsInfo.getId());
			activity.descWebView
					.setWebViewClient(new DetailsWebViewClient(activity));
			break;
		case -931:
			activity.dismissLoading();
			MessageDialogs.show(activity, msg.getData().getString("Message"),
					activity.screenHeight, activity.screenWidth);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
