/*
 * Handles numbered messages for a YYY_GoodsDetails_ButTypesActivity, reading and writing that
 * activity's fields directly. Code 931 builds the list of payment choices from the activity's
 * parallel payment arrays and binds it to the list view. Codes 932 and -932 react to the outcome
 * of a purchase, 961 asks for a password, and -931 and unknown codes report an error. Every case
 * except 961 hides the loading indicator first.
 */
package com.pack.ths.main.coupon;

import android.os.Handler;
import android.os.Message;

import com.pack.model.CardInfo;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.ListViewHelper;

class ButTypesHandler extends Handler {
	final YYY_GoodsDetails_ButTypesActivity activity;

	ButTypesHandler(YYY_GoodsDetails_ButTypesActivity activity) {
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
			// paymentList and paymentNames are parallel arrays, so paymentNames must be at least
			// as long as paymentList. Entry i is used only when paymentList holds "1". For
			// example, paymentList ["0","1"] with paymentNames[1] "凤凰车友卡" adds only
			// orderItems.get(1).
			for (int i = 0; i < activity.paymentList.size(); i++) {
				// Starts as an empty CardInfo, so a name that matches no case adds a blank entry,
				// and "合适币" adds a fresh entry that carries only its type name.
				CardInfo cardInfo = new CardInfo();
				if ("1".equals(activity.paymentList.get(i))) {
					// Each matched name picks a fixed position in orderItems, up to index 3, so
					// orderItems needs an entry at every index that is used.
					switch (activity.paymentNames[i]) {
					case "支付宝":
						cardInfo = activity.orderItems.get(3);
						break;
					case "凤凰青年卡":
						cardInfo = activity.orderItems.get(2);
						break;
					case "凤凰车友卡":
						cardInfo = activity.orderItems.get(1);
						break;
					case "凤凰公交A卡":
						cardInfo = activity.orderItems.get(0);
						break;
					case "合适币":
						cardInfo.setTypeName("合适币");
						break;
					}
					activity.paymentItems.add(cardInfo);
				}
			}
			// The adapter is told about the new items and bound, and only then is the list height
			// set, so the helper sees the new rows.
			activity.typesAdapter.notifyDataSetChanged();
			activity.paymentListView.setAdapter(activity.typesAdapter);
			ListViewHelper.setListViewHeight(activity.paymentListView);
			activity.paymentListView
					.setOnItemClickListener(new BuyTypeItemClickListener(this));
			break;
		case 932:
			activity.hideLoading();
			// selectedIndex must point into paymentItems. Only the "支付宝" choice goes on to
			// startPayment; any other choice shows a success dialog here and closes the goods
			// detail screen through its static instance.
			if ("支付宝".equals(activity.paymentItems
					.get(activity.selectedIndex).getTypeName())) {
				activity.startPayment();
			} else {
				MessageDialogs.show(activity, "支付成功",
						activity.screenHeight, activity.screenWidth);
				YYY_GoodsDetailActivity.instance.finish();
			}
			break;
		case -932:
			activity.hideLoading();
			// The bundle must carry MessageCode, because a switch on a null string throws
			// NullPointerException.
			switch (msg.getData().getString("MessageCode")) {
			case "1":
				MessageDialogs.show(activity, activity.requestHandler,
						msg.getData().getString("Message"),
						activity.screenHeight, activity.screenWidth);
				break;
			case "24":
				// With a single payment item there is no other method to offer, so the error
				// closes the goods detail screen. Otherwise the user is asked to switch method or
				// top up.
				if (activity.paymentItems.size() == 1) {
					MessageDialogs
							.show(activity, msg.getData().getString(
									"Message"), activity.screenHeight,
									activity.screenWidth);
					YYY_GoodsDetailActivity.instance.finish();
				} else {
					activity.showPayChoiceDialog(msg.getData().getString(
							"Message")
							+ "\n换一种支付方式或者马上去充值!");
				}
				break;
			case "5":
			case "6":
				activity.showPayChoiceDialog(msg.getData().getString("Message")
						+ "\n换一种支付方式或者马上去充值!");
				break;
			// Any unlisted code shows the message and closes the goods detail screen.
			default:
				MessageDialogs.show(activity, msg.getData().getString(
						"Message"), activity.screenHeight, activity.screenWidth);
				YYY_GoodsDetailActivity.instance.finish();
			}
			break;
		case 961:
			activity.showPasswordDialog("确定选择此方式购买商品？");
			break;
		default:
			ToastUtil.showToast(activity, "Error");
			activity.hideLoading();
		}
		super.handleMessage(msg);
	}
}
