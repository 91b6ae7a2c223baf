/*
 * Main-thread handler for the refund order details screen. On 931, after the order has loaded, it
 * fills the text views and picture, picks the card name and image from the card type code, and
 * lists the exchange codes through a VerifyCodeAdapter. 960 and -931 show error dialogs. Other
 * codes do nothing.
 */
package com.pack.ths.main.shoppingmall;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import com.pack.adapter.VerifyCodeAdapter;
import com.pack.ths.main.R;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.http.ListViewHelper;

/**
 * 我的订单退款订单详情页
 */

class RefundDetailsHandler extends Handler {
	final Activity_OrderList_Details_Refund activity;

	RefundDetailsHandler(Activity_OrderList_Details_Refund activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {

		case 931:
			activity.hideLoading();
			activity.orderNumText.setText("订单号:" + activity.orderInfo.getOrderNum());
			activity.imageLoader.displayImage(activity.orderInfo.getPicAddr(), activity.goodsPicView,
					activity.configHolder);
			activity.goodsNameText.setText("" + activity.orderInfo.getItemName());
			activity.singlePriceText.setText("单价:￥" + activity.orderInfo.getAmount());
			activity.buyNumsText.setText("数量:" + activity.orderInfo.getQuantity());
			// A purchase type of "零元购" or "1" is handled as zero-price: the total shows the
			// deposit and days, and the unit price is struck through.
			if("零元购".equals(activity.orderInfo.getByType()) || "1".equals(activity.orderInfo.getByType())){
				activity.totalPriceText.setText("合计:预存" + activity.orderInfo.getProAmount() + "元"+ activity.orderInfo.getProDay() + "天");
				activity.singlePriceText.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				activity.totalPriceText.setText("合计:￥" + activity.orderInfo.getTotalPrice());
			}
			activity.buyTimeText.setText("下单时间:" + activity.orderInfo.getAddTime());
			activity.buyMessageText.setText(activity.orderInfo.getBuName());
			// Each card type is accepted with or without a leading zero, so "9" and "09" both show
			// the same card. Any other code, including an empty one, shows an error name with the
			// default image.
			switch (activity.orderInfo.getCardTypeNum()) {
			case "2":
			case "02":
				activity.payCardNameText
						.setText("凤凰公交A卡");
				activity.payImageView
						.setImageResource(R.drawable.pic_phoeniccard_a);
				break;
			case "3":
			case "03":
				activity.payCardNameText
						.setText("车友卡");
				activity.payImageView
						.setImageResource(R.drawable.pic_phoenixcard_car);
				break;
			case "9":
			case "09":
				activity.payCardNameText
						.setText("青年卡");
				activity.payImageView
						.setImageResource(R.drawable.pic_phoenixcard_qingnianka);
				break;
			default:
				activity.payCardNameText
						.setText("数据错误,无此卡");
				activity.payImageView
						.setImageResource(R.drawable.image_default_ka);
			}
			activity.payCardMessageText.setText("绑定卡号:" + activity.orderInfo.getCardPrintNum());
			// Builds the exchange-code list from orderInfo each time 931 arrives, replacing the
			// adapter set before.
			VerifyCodeAdapter couponCodeAdapter = new VerifyCodeAdapter(
					activity.context, activity.orderInfo.getExchangeCodes(),
					activity.screenWidth, activity.screenHeight);
			activity.vertifyListView.setAdapter(couponCodeAdapter);
			// Runs after setAdapter so the helper sizes the list from the new code rows.
			ListViewHelper.setListViewHeight(activity.vertifyListView);
			break;
		// Unlike -931, this reports a bad refund status without hiding the loading dialog.
		case 960:
			MessageDialogs.show(activity, "退款状态数据错误",
					activity.screenWidth, activity.screenHeight);
			break;
		case -931:
			activity.hideLoading();
			MessageDialogs.show(activity, message.getData().getString("Message"),
					activity.screenWidth, activity.screenHeight);
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}
}
