/*
 * Main-thread handler for the unpaid-order details screen, driven by message codes. 931 arrives
 * after the order is loaded: it treats HaveDate as the seconds left to pay, starts
 * CountdownRunnable and fills the views, with prices formatted by purchase type and payment
 * choice. Each 960 tick from the runnable shortens the countdown, and at the end it stops the loop
 * and shows the expiry dialog. 932 and 933 report a purchase or a cancellation, negative codes
 * show the server's message, and 961 broadcasts a list refresh and closes the screen. The handler
 * reads and writes the activity's package fields (startTime, resumed, orderInfo, the views)
 * directly.
 */
package com.pack.ths.main.shoppingmall;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.http.DurationFormatter;
import com.pack.tool.http.ThreadPool;

import java.text.DecimalFormat;

/** 订单未支付详情 */
class OrderDetailsNonPaymentHandler extends Handler {
	final Activity_OrderList_Details_NonPayment activity;

	OrderDetailsNonPaymentHandler(Activity_OrderList_Details_NonPayment activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// 获取订单详情成功
		case 931:
			activity.hideLoading();
			try {
				// HaveDate holds the remaining payment time in seconds; a value below 1 means the
				// order has already expired, so no countdown is started.
				activity.startTime = Long.parseLong(activity.orderInfo.getHaveDate());
				if(activity.startTime < 1){
					// This overload also takes activity.handler, unlike the plain error dialogs;
					// the return skips the rest of the message handling, including
					// super.handleMessage.
					MessageDialogs.show(activity, activity.handler,
							"订单已失效!", activity.screenWidth,
							activity.screenHeight);
					return;
				}
			} catch (NumberFormatException e) {
				// A non-numeric HaveDate leaves startTime at 0, so a stray 960 tick would go
				// straight to the expiry branch.
				activity.startTime = 0;
				MessageDialogs.show(activity, "订单有效期数据错误!",
						activity.screenWidth, activity.screenHeight);
				e.printStackTrace();
				return;
			}
			// resumed must be set before the runnable starts, or its while loop would exit at
			// once.
			activity.resumed = true;
			ThreadPool.execute(new CountdownRunnable(activity));
			// The formatter takes milliseconds, so 90 seconds left becomes 90000.
			String duration = DurationFormatter.formatDuration(activity.startTime*1000L);
			activity.alTimeText.setText(String.format("订单在%s之内支付有效,否则自动取消", duration));
			activity.orderNumText.setText(String.format("订单号:%s", activity.orderInfo.getOrderNum()));
			activity.imageLoader.displayImage(activity.orderInfo.getPicAddr(), activity.goodsPicView, activity.configHolder);
			activity.goodsNameText.setText(String.format("%s", activity.orderInfo.getItemName()));
			activity.buyNumsText.setText(String.format("数量:%s", activity.orderInfo.getQuantity()));
			activity.getTypeText.setText(String.format("%s", activity.orderInfo.getBuName()));
			// At least one integer digit and exactly two decimals, so 5 prints as "5.00" and 0.5
			// as "0.50".
			DecimalFormat df = new DecimalFormat("#####0.00");
			switch (activity.orderInfo.getByType()) {
			case "零元购":
				// If a price string does not parse, the catch shows the raw strings unformatted
				// instead.
				try{
					activity.singlePriceText.setText(String.format("单价:￥%s", df.format(Double.parseDouble(activity.orderInfo.getAmount()))));
					activity.totalPriceText.setText(String.format("合计:预存%s元%s天",df.format(Double.parseDouble(activity.orderInfo.getProAmount())), activity.orderInfo.getProDay()));
				}catch(Exception e){
					e.printStackTrace();
					activity.singlePriceText.setText(String.format("单价:￥%s", activity.orderInfo.getAmount()));
					activity.totalPriceText.setText(String.format("合计:预存%s元%s天", activity.orderInfo.getProAmount(), activity.orderInfo.getProDay()));
                }
				// For this zero-price type, the unit price is drawn struck through, because the
				// total is a deposit amount over a number of days.
				activity.singlePriceText.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG);
				break;
			case "聚合适":
				try{
					activity.singlePriceText.setText(String.format("单价:￥%s", df.format(Double.parseDouble(activity.orderInfo.getAmount()))));
					activity.totalPriceText.setText(String.format("合计:￥%s", df.format(Double.parseDouble(activity.orderInfo.getTotalPrice()))));
				}catch(Exception e){
					e.printStackTrace();
					activity.singlePriceText.setText(String.format("单价:￥%s", activity.orderInfo.getAmount()));
					activity.totalPriceText.setText(String.format("合计:￥%s", activity.orderInfo.getTotalPrice()));
                }				
				break;
			case "币囤":
				String singlePriceText="";
				String totalPriceText="";
				// The position of the last "1" in paymentArray picks the currency. 0 gives cash
				// plus the 兑换券 amount, and 1 gives cash plus the 合适币 amount. 2 and 3 show only the
				// 兑换券 or 合适币 amount. No "1" gives -1 and the error text. For example, entries
				// 0,1,0,1 give 3, a price only in 合适币.
				switch (activity.paymentArray.lastIndexOf("1")) {
				case 0:
					singlePriceText = "单价:<html><font color=\"#FF8334\">￥" + activity.orderInfo.getAmount()
							+ "+" + activity.orderInfo.getPbAmount()
							+ "兑换券</font></html>";
					totalPriceText = "合计:<html><font color=\"#FF8334\">￥" + activity.orderInfo.getTotalAmount()
							+ "+" + activity.orderInfo.getTotalPb()
							+ "兑换券</font></html>";
					break;
				case 1:
					singlePriceText = "单价:<html><font color=\"#FF8334\">￥" + activity.orderInfo.getAmount()
							+ "+" + activity.orderInfo.getPbAmount()
							+ "合适币</font></html>";
					totalPriceText = "合计:<html><font color=\"#FF8334\">￥" + activity.orderInfo.getTotalAmount()
							+ "+" + activity.orderInfo.getTotalPb()
							+ "合适币</font></html>";
					break;
				case 2:
					singlePriceText = "单价:<html><font color=\"#FF8334\">"+ activity.orderInfo.getPbAmount()
							+ "兑换券</font></html>";
					totalPriceText = "合计:<html><font color=\"#FF8334\">" + activity.orderInfo.getTotalPb()
							+ "兑换券</font></html>";
					break;
				case 3:
					singlePriceText = "单价:<html><font color=\"#FF8334\">"
							+ activity.orderInfo.getPbAmount() + "合适币</font></html>";
					totalPriceText = "合计:<html><font color=\"#FF8334\">"
							+ activity.orderInfo.getTotalPb() + "合适币</font></html>";
					break;
				default:
					singlePriceText = "单价:<html><font color=\"#C0403D\">数据错误</font></html>";
					totalPriceText = "合计:<html><font color=\"#C0403D\">数据错误</font></html>";
					break;
				}
				// Html.fromHtml turns the font tags into coloured spans on the TextView.
				activity.singlePriceText.setText(Html.fromHtml(singlePriceText));
				activity.totalPriceText.setText(Html.fromHtml(totalPriceText));
				break;
			// Any purchase type not listed above shows the error text in both price fields.
			default:
				String html = "单价:<html><font color=\"#C0403D\">数据错误</font></html>";
				activity.singlePriceText.setText(Html.fromHtml(html));
				activity.totalPriceText.setText(Html.fromHtml("合计:<html><font color=\"#C0403D\">数据错误</font></html>"));
				break;
			}
			break;
		// Failure codes read the server's text from the "Message" entry of the message's Bundle.
		case -931:
			activity.hideLoading();
			MessageDialogs.show(activity, message.getData().getString("Message"),
					activity.screenWidth, activity.screenHeight);
			break;
		case -932:
			activity.hideLoading();
			MessageDialogs.show(activity, message.getData().getString("Message"),
					activity.screenWidth, activity.screenHeight);
			break;
		// The success dialogs get activity.handler, while the plain error dialogs do not.
		case 932:
			activity.hideLoading();
			MessageDialogs.show(activity, activity.handler, "购买成功,可在我的订单中查询"
					, activity.screenWidth, activity.screenHeight);
			break;
		case 933:
			activity.hideLoading();
			MessageDialogs.show(activity, activity.handler, "已成功取消",
					activity.screenWidth, activity.screenHeight);
			break;
		case -933:
			activity.hideLoading();
			MessageDialogs.show(activity, message.getData().getString("Message"),
					activity.screenWidth, activity.screenHeight);
			break;
		case 960:
			// Each tick takes one second off while more than one remains. For example, 2 becomes 1
			// and is shown; on the next tick 1 is not above 1, so the countdown stops without ever
			// showing 0.
			if (activity.startTime > 1) {
				activity.startTime--;
				duration = DurationFormatter.formatDuration(activity.startTime*1000L);
				activity.alTimeText.setText(String.format("订单在%s之内支付有效,否则自动取消", duration));
			} else {
				// Clearing resumed ends the loop in CountdownRunnable after its current sleep.
				activity.resumed = false;
				MessageDialogs.show(activity, activity.handler, "订单已失效!",
						activity.screenWidth, activity.screenHeight);
				return;
			}
			break;
		// Broadcasts the "RefreshList" action with isRefresh true so a listening screen can
		// reload, then closes this one.
		case 961:
			activity.intent = new Intent("RefreshList");
			activity.intent.putExtra("isRefresh", true);
			activity.sendBroadcast(activity.intent);
			activity.finish();
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}
}
