/*
 * Main-thread handler for the payment-card selection screen, driven by message codes. 1003 resets
 * paging and reloads cards through orderApi.loadItemsPage, 1004 asks for the next page, 1005 ends
 * loading with a "no more" toast and 1006 redraws after new data. 931 runs when the card list has
 * arrived: fillPayList builds selectedCards from cardList, and the list is shown only when that
 * result is not empty. 142, 932 and the negative codes report binding, purchase and request
 * results. 961 overwrites the saved login and returns to MainActivity.
 */
package com.pack.ths.main.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.ths.main.MainActivity;
import com.pack.tool.FileUtils;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;
import com.pack.tool.http.FileUtil;

/**
 * 我的订单<br>
 * 选择支付卡列表Handler
 */
class PayTypeChooseHandler extends Handler {
	final Activity_PayType_Choose activity;

	PayTypeChooseHandler(Activity_PayType_Choose activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		// Code 97 reports that the response could not be parsed.
		case 97:
			activity.hideLoading();
			MessageDialogs.show(activity, "数据解析错误", activity.screenWidth,
					activity.screenHeight);
			break;
		case 142:
			activity.hideLoading();
			MessageDialogs.show((Context) activity, "绑卡成功", activity.screenWidth,
					activity.screenHeight);
			break;
		case -142:
			activity.hideLoading();
			// Codes containing "1000" go through the notify dialog; others show the message.
			if (message.getData().getString("MessageCode")
					.contains("1000")) {
				MessageDialogs.show(activity,
						activity.handler, message
								.getData().getString(
										"Message"),
						activity.screenWidth,
						activity.screenHeight);
			} else {
				MessageDialogs
						.show(activity, message
								.getData()
								.getString(
										"Message"),
								activity.screenWidth,
								activity.screenHeight);
			}
			break;
		// 获取的支付卡信息
		case 931:
			activity.hideLoading();
			if (activity.cardList.size() < 1) {
				activity.listView.setVisibility(View.GONE);
				activity.noMessageLayout.setVisibility(View.VISIBLE);
				break;
			}
			activity.fillPayList();
			if (activity.selectedCards.size() < 1) {
				activity.listView.setVisibility(View.GONE);
				activity.noMessageLayout.setVisibility(View.VISIBLE);
				break;
			}
			activity.listView.setVisibility(View.VISIBLE);
			activity.noMessageLayout.setVisibility(View.GONE);
			// Both the refresh and the load-more indicators are stopped, since either gesture can
			// lead to this message.
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			activity.adapter.notifyDataSetChanged();
			// The adapter and a new click listener are set on every successful load; the listener
			// gets this handler.
			activity.listView.setAdapter(activity.adapter);
			// 设置点击事件
			activity.listView
					.setOnItemClickListener(new CardTypeItemClickListener(
							this));
			break;
		case -931:
			activity.hideLoading();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			MessageDialogs.show(activity, message.getData().getString("Message"),
					activity.screenWidth, activity.screenHeight);
			break;
		case -932:
			activity.hideLoading();
			MessageDialogs.show((Context) activity, message.getData().getString("Message"),
					activity.screenWidth, activity.screenHeight);
			break;
		case 932:
			activity.hideLoading();
			MessageDialogs.show((Context) activity, "购买成功,可在我的订单中查询"
					, activity.screenWidth, activity.screenHeight);
			break;
		// 刷新列表信息
		case 1003:
			// A refresh starts from page 0 with both lists empty. Notifying right away keeps the
			// adapter from showing cards that have been cleared. pageNo is passed as an array so
			// the request can move it on.
			activity.pageNo[0] = 0;
			activity.cardList.clear();
			activity.selectedCards.clear();
			activity.adapter.notifyDataSetChanged();
			activity.orderApi.loadItemsPage(activity.handler,
					activity.sessionStore.getUserValue(activity, "UserCode"),
					activity.cardList, activity.pageNo, activity.hasMore,
					activity.sessionStore.getUserValue(activity, "MacKey"));
			break;
		// 上拉加载数据
		case 1004:
			// Unlike 1003, this keeps pageNo and both lists as they are before asking for the next
			// page.
			activity.adapter.notifyDataSetChanged();
			activity.orderApi.loadItemsPage(activity.handler,
					activity.sessionStore.getUserValue(activity, "UserCode"),
					activity.cardList, activity.pageNo, activity.hasMore,
					activity.sessionStore.getUserValue(activity, "MacKey"));
			break;
		// 上拉没有数据
		case 1005:
			activity.hideLoading();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			ToastUtil.showToast(activity, "没有更多了");
			break;
		// 显示刷新数据
		case 1006:
			// Runs after data arrives: it closes the loading state and redraws the list from the
			// current data.
			activity.hideLoading();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			activity.adapter.notifyDataSetChanged();
			break;
		case 961:
			// Overwrites the stored login record, then starts MainActivity;
			// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in the
			// task.
			FileUtils.saveLogin(activity, FileUtil.userMessageFileName,
					"", "", "false");
			activity.intent = new Intent(activity, MainActivity.class);
			activity.intent
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(activity.intent);
			break;
		default:
			break;
		}
		super.handleMessage(message);
	}
}
