/*
 * Fills YYY_GoodsDetailActivity from its orderInfo when message 931 arrives: the picture, name,
 * formatted prices, seller details and notes, then the payment types and a web page of item
 * details. Message -931 hides the loading indicator and shows the bundle's Message. Message 960
 * shows it in a dialog that also receives activity.requestHandler.
 */
package com.pack.ths.main.coupon;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.http.LogUtil;
import com.pack.tool.http.ServerConfig;

import java.text.DecimalFormat;

class GoodsDetailHandler extends Handler {
	final YYY_GoodsDetailActivity activity;

	GoodsDetailHandler(YYY_GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -931:
			activity.hideLoading();
			MessageDialogs.show(activity,
					msg.getData().getString("Message"), activity.screenHeight,
					activity.screenWidth);
			break;
		case 931:
			activity.hideLoading();
			activity.imageLoader.displayImage(activity.orderInfo.getPicAddr(),
					activity.picView, activity.displayOptions);
			activity.nameView.setText(activity.orderInfo.getItemName());
			// The pattern always prints two decimals and at least one integer digit; for example,
			// "12.5" becomes 12.50 and ".5" becomes 0.50. A price that fails to parse is shown as
			// received.
			DecimalFormat decimalFormat = new DecimalFormat("#####0.00");
			try {
				activity.priceView.setText("￥ "
						+ decimalFormat.format(Double
								.parseDouble(activity.orderInfo.getFavorablePrice())));
			} catch (Exception e) {
				e.printStackTrace();
				activity.priceView.setText("￥ " + activity.orderInfo.getFavorablePrice());
			}
			try {
				activity.marketPriceView
						.setText("￥ "
								+ decimalFormat.format(Double
										.parseDouble(activity.orderInfo
												.getStickerPrice())));
			} catch (Exception e) {
				e.printStackTrace();
				activity.marketPriceView.setText("￥ "
						+ activity.orderInfo.getStickerPrice());
			}
			// Draws the list price struck through; setFlags sets the paint's flags to this one
			// value.
			activity.marketPriceView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			// Appending "" turns a null value into the text "null" rather than passing null to
			// setText.
			activity.sellerAddressView
					.setText(activity.orderInfo.getItemAddress() + "");
			activity.sellerNameView
					.setText(activity.orderInfo.getBusinessName() + "");
			activity.buyMessageView
					.setText(activity.orderInfo.getUseNotes() + "");

			activity.fillPaymentTypes();

			// The item id is appended to the detail page address, and the same address is logged
			// with a param prefix.
			activity.descWebView.loadUrl("http://" + ServerConfig.getHost()
					+ ServerConfig.getServicePathB()
					+ "/Controllers/shake/shakeinfo.aspx?itemid="
					+ activity.orderInfo.getItemId());
			LogUtil.logParam("paramhttp://" + ServerConfig.getHost()
					+ ServerConfig.getServicePathB()
					+ "/Controllers/shake/shakeinfo.aspx?itemid="
					+ activity.orderInfo.getItemId());
			// The client is set after loadUrl, and from then on links followed in the page stay in
			// this WebView.
			activity.descWebView
					.setWebViewClient(new GoodsDetailWebViewClient(activity));
			break;
		case 960:
			MessageDialogs.show(activity,
					activity.requestHandler,
					msg.getData().getString("Message"), activity.screenHeight,
					activity.screenWidth);
			break;
		}
		super.handleMessage(msg);
	}

}
