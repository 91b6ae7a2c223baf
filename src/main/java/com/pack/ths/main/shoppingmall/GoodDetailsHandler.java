/*
 * Populates the goods details screen of Activity_GetTheRight_GoodDetails after its load request
 * reports back. Code -931 shows the server message. Code 931 writes goodsInfo into the title,
 * picture, time left, prices, merchant and usage views, then loads payment types and the
 * description page. Prices are formatted to two decimals when they parse as numbers.
 */
package com.pack.ths.main.shoppingmall;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.http.LogUtil;
import com.pack.tool.http.ServerConfig;

import java.text.DecimalFormat;

class GoodDetailsHandler extends Handler {
    final Activity_GetTheRight_GoodDetails activity;

    GoodDetailsHandler(Activity_GetTheRight_GoodDetails activity) {
    	this.activity = activity;
    }
    
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -931:
			activity.dismissProgress();
			MessageDialogs.show(activity,
					msg.getData().getString("Message"), activity.screenWidth,
					activity.screenHeight);
			break;
		case 931:
			// 加载数据成功
			activity.dismissProgress();
			// 设置主体数据
			activity.titleView.setText(activity.goodsInfo.getName());
			activity.imageLoader.displayImage(activity.goodsInfo.getPic(), activity.picView,
					activity.imageOptions);
			activity.leftView.setText(String.format("距结束%s", activity.goodsInfo
					.getLeaveTime()));
			activity.nameView.setText(activity.goodsInfo.getName());
			DecimalFormat df = new DecimalFormat("#####0.00");
			// Both prices share one try, so if either fails to parse, both are shown as received.
			// For example, "12.5" and "abc" give "￥12.5" and "￥abc".
			try {
				activity.priceView.setText(String.format("￥%s", df
						.format(Double.parseDouble(activity.goodsInfo.getFavorablePrice()))));
				activity.marketPriceView.setText(String.format("￥%s", df
						.format(Double.parseDouble(activity.goodsInfo.getCostPrice()))));
			} catch (Exception e) {
				e.printStackTrace();
				activity.priceView.setText(String.format("￥%s",
						activity.goodsInfo.getFavorablePrice()));
				activity.marketPriceView.setText(String.format("￥%s",
						activity.goodsInfo.getCostPrice()));
			}
			// Draws the market price with a strike-through line.
			activity.marketPriceView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);

			activity.buNameView.setText(String.format("商户名称:%s", activity.goodsInfo.getBusinessName()));
			activity.buAddrView.setText(activity.goodsInfo.getAddress());
			activity.validTimeView.setText(activity.goodsInfo.getValidPeriod());
			activity.buyMessageView.setText(activity.goodsInfo.getUseNotes());

			// Runs after the main fields are shown and before the WebView starts loading.
			activity.loadPaymentTypes();

			// The URL is built from ServerConfig host and service path plus the goods id, and the
			// same URL is logged with a "param" prefix.
			activity.webView.loadUrl("http://"
					+ ServerConfig.getHost() + ServerConfig.getServicePathB()
					+ "/Controllers/shake/shakeinfo.aspx?itemid="
					+ activity.goodsInfo.getId());

			LogUtil.logParam("paramhttp://"
					+ ServerConfig.getHost() + ServerConfig.getServicePathB()
					+ "/Controllers/shake/shakeinfo.aspx?itemid="
					+ activity.goodsInfo.getId());

			activity.webView
					.setWebViewClient(new GoodDetailsWebViewClient(activity));
			break;
		}
		super.handleMessage(msg);
	}

}
