/*
 * Fills the mixed-payment details screen once its data request reports back. Code -931 hides the
 * loader and shows the server message. Code 931 reads activity.goods, loads the picture and
 * details, and writes name, price, struck-through market price, sales, merchant and usage text
 * into the activity's views. It then points the description WebView at a server page for the item.
 * The price wording depends on the activity's paymentCodes.
 */
package com.pack.ths.main.shoppingmall;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.http.LogUtil;
import com.pack.tool.http.ServerConfig;

import java.text.DecimalFormat;

class DetailsHandler2 extends Handler {
    final HSBMixedPaymentDetailsActivity activity; 

    DetailsHandler2(HSBMixedPaymentDetailsActivity activity) {
    	this.activity = activity;
    }
    
	@Override
	public void handleMessage(Message msg) {
		// Reset on every message; only case 931 fills it.
		String priceText = "";
		switch (msg.what) {
		case -931:
			activity.hideLoading();
			MessageDialogs.show(activity,
					msg.getData().getString("Message"), activity.screenWidth,
					activity.screenHeight);
			break;
		case 931:
			// 加载数据成功
			activity.hideLoading();

			activity.imageLoader.displayImage(activity.goods.getPic(), activity.picView,
					activity.displayOptions);


			activity.loadDetails();

			activity.nameView.setText(activity.goods.getName());

			DecimalFormat df = new DecimalFormat("#####0.00");
			// Chooses the price format from the last position holding "1" in paymentCodes.
			// Positions 0 and 1 show cash plus an amount of 兑换券 or 合适币; 2 and 3 show only that
			// amount. For example, codes 0,1,1,0 give 2. With no "1" the index is -1 and the error
			// text is shown.
			switch (activity.paymentCodes.lastIndexOf("1")) {
			case 0:
				priceText = "<html><font color=\"#FF8334\">￥"
						+ activity.goods.getFavorablePrice() + "+" + activity.goods.getPbAmount()
						+ "兑换券</font></html>";
				break;
			case 1:
				priceText = "<html><font color=\"#FF8334\">￥"
						+ activity.goods.getFavorablePrice() + "+" + activity.goods.getPbAmount()
						+ "合适币</font></html>";
				break;
			case 2:
				priceText = "<html><font color=\"#FF8334\">"
						+ activity.goods.getPbAmount()
						+ "兑换券</font></html>";
				break;
			case 3:
				priceText = "<html><font color=\"#FF8334\">"
						+ activity.goods.getPbAmount()
						+ "合适币</font></html>";
				break;
			default:
				priceText = "<html><font color=\"#C0403D\">"+ "数据错误" + "</font></html>";
				break;
			}
			activity.priceView.setText(Html.fromHtml(priceText));
			// A cost price that isn't a number is shown as received instead of formatted.
			try {
				activity.marketPriceView.setText(String.format("￥%s", df
						.format(Double.parseDouble(activity.goods.getCostPrice()))));
			} catch (Exception e) {
				e.printStackTrace();
				activity.marketPriceView.setText(String.format("￥%s",
						activity.goods.getCostPrice()));
			}

			activity.marketPriceView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);

			
			activity.salesAmountView.setText(String.format("%s人购买",
					activity.goods.getSalesCount()));
			activity.buyerNameView.setText(String.format("商户名称:%s",
					activity.goods.getBusinessName()));
			activity.buyerAddrView.setText(activity.goods.getAddress());
			activity.validTimeView.setText(activity.goods.getValidPeriod());
			activity.buyMessageView.setText(activity.goods.getUseNotes());

			activity.goodsDescWebView.loadUrl("http://"
					+ ServerConfig.getHost() + ServerConfig.getServicePathB()
					+ "/Controllers/shake/shakeinfo.aspx?itemid="
					+ activity.goods.getId());
			LogUtil.logParam("paramhttp://" + ServerConfig.getHost()
					+ ServerConfig.getServicePathB()
					+ "/Controllers/shake/shakeinfo.aspx?itemid="
					+ activity.goods.getId());
			// The client set here keeps link clicks inside this WebView.
			activity.goodsDescWebView
					.setWebViewClient(new DetailsWebViewClient2(activity));
			break;
		}
		super.handleMessage(msg);
	}

}
