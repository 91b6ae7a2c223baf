/*
 * Updates the phone top-up screen from request replies keyed by msg.what. A number lookup reply
 * (931) writes orderNo and orderId into phoneBelongto and rebuilds the face-value grid in an
 * unselected state. Code 932 opens SpendPrepaidPhoneBuyTypeActivity with order fields from
 * rechargeTarget, and the negative codes show the server's Message.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.pack.adapter.ValueGridAdapter;
import com.pack.ths.main.R;
import com.pack.tool.customViews.MessageDialogs;

class SpendPrepaidPhoneMainHandler extends Handler {
	final SpendPrepaidPhoneMainActivity activity;
	
	SpendPrepaidPhoneMainHandler(SpendPrepaidPhoneMainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
		case 931: //获取手机类型成功
			activity.hideLoading();
			activity.phoneBelongto.setText(String.format("%s%s",activity.rechargeTarget.getOrderNo(),activity.rechargeTarget.getOrderId()));
			
			activity.dataCache = new ValueGridAdapter(activity, activity.rechargeTarget.getItems(), activity.screenWidth,
					activity.screenHeight);
			activity.submitButton.setBackgroundResource(R.drawable.border_bglightgray);
			activity.submitButton.setTextColor(activity.getResources().getColor(R.color.Color_Black_50));
			activity.totalPriceView.setVisibility(View.INVISIBLE);
			// The submit button, total and price text are reset, so no earlier choice stays active
			// until a new cell is tapped.
			activity.rechargeTarget.getPriceInfo().setPriceText("");
			
			// Grid height is the row count times 13% of screen height. For example, 7 items in 4
			// columns give ceil(1.75) = 2 rows; on a 1920-pixel screen that is 1920 × 0.13 × 2 =
			// 499.2, cut to 499. An empty list gives a height of 0.
			Double row = Math.ceil((double)activity.rechargeTarget.getItems().size() / (double)activity.gridView.getNumColumns());
			activity.gridView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) activity.gridView.getLayoutParams();
			param.height = (int) (activity.screenHeight * 0.13 * row);
			activity.gridView.setLayoutParams(param);
			activity.gridView.setAdapter(activity.dataCache);
			activity.gridView.setOnItemClickListener(new SpendPrepaidPhoneItemClickListener(this));
			break;
		case 932: //提交预订单成功
			activity.hideLoading();
			activity.intent = new Intent(activity,SpendPrepaidPhoneBuyTypeActivity.class);
			// Extra keys and the getters that feed them are paired as written here; changing
			// either side changes what the next screen receives.
			activity.intent.putExtra("OrderNum",activity.rechargeTarget.getPayType());
			activity.intent.putExtra("GoodsName",activity.rechargeTarget.getShippingFee());
			activity.intent.putExtra("SinglePrice",activity.rechargeTarget.getTotalPrice());
			activity.intent.putExtra("TotalPrice",activity.rechargeTarget.getInvoice());
			activity.intent.putExtra("SPPhoneNum",activity.rechargeTarget.getDiscount());
			activity.intent.putExtra("Adddate",activity.rechargeTarget.getPayStatus());
			activity.intent.putExtra("Prodisptype",activity.rechargeTarget.getOrderId());
			activity.startActivity(activity.intent);
			break;
		case -931://获取手机类型失败
			activity.hideLoading();
			activity.phoneBelongto.setText(""); 
			int iswrong = -1;
			String iswrongtxt = msg.getData().getString("MessageCode");
			// MessageCode "1" or "2" hides the grid; any other code keeps it visible.
			switch (iswrongtxt) {
			case "1":
				iswrong = 0;
				break;
			case "2":
				iswrong = 1;
				break;
			}
			switch (iswrong) {
			case 0:
			case 1:
				activity.gridView.setVisibility(View.INVISIBLE);
				MessageDialogs.show((Context) activity,
						msg.getData().getString("Message"), activity.screenWidth, activity.screenHeight);
				// These branches call super themselves and return, so the handleMessage call after
				// the switch does not run a second time.
				super.handleMessage(msg);
				return;
			default:
				MessageDialogs.show(activity,
						msg.getData().getString("Message"), activity.screenWidth, activity.screenHeight);
				super.handleMessage(msg);
				return;
			}
		case -932:
			activity.hideLoading();
			MessageDialogs.show(activity,
					msg.getData().getString("Message"), activity.screenWidth, activity.screenHeight);

			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
