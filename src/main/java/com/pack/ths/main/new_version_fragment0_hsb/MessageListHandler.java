/*
 * Main-thread handler for the message list screen, turning result codes into UI updates. Each
 * positive code from 931 to 935 belongs to one list in the activity (system messages, reminders,
 * community messages, posts, new goods). It shows either the empty layout or the list with that
 * list's adapter. Negative codes show the error text from the message bundle. Codes 1003 to 1006
 * carry the refresh and load-more cycle sent by MessageListLoadThread. Code 921 opens a goods
 * detail screen.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.ths.main.shoppingmall.Activity_GetTheRight_GoodDetails;
import com.pack.ths.main.shoppingmall.Activity_ZeroShopping_Details;
import com.pack.tool.customViews.MessageDialogs;
import com.pack.tool.customViews.ToastUtil;

/** 显示了消息列表 */
class MessageListHandler extends Handler
{
	final New_TtileMessageListActivity	activity;

	MessageListHandler(
			New_TtileMessageListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// New goods: the list view gets nG_adapter and its item-click listener is left as it
			// was.
			case 935:
				activity.dismissProgress();
				activity.listView.stopLoadMore();
				activity.listView.stopRefresh();
				if (activity.NewGoods_Lists.size() < 1)
				{
					activity.emptyLayout.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
				}
				else
				{
					activity.emptyLayout.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
					activity.nG_adapter.notifyDataSetChanged();
					activity.listView.setAdapter(activity.nG_adapter);
				}
				break;
			// Posts: the click listener below is set even when the list is empty, so it is in
			// place for later loads.
			case 934:
				activity.listView.stopLoadMore();
				activity.listView.stopRefresh();
				if (activity.postList.size() < 1)
				{
					activity.emptyLayout.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
				}
				else
				{
					activity.emptyLayout.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
					activity.e_adapter.notifyDataSetChanged();
					activity.listView.setAdapter(activity.e_adapter);
				}
				activity.listView.setOnItemClickListener(new PostItemClickListener(
						this));
				activity.dismissProgress();
				break;

			// Community messages: unlike 934, the progress dialog is dismissed before the list is
			// shown.
			case 933:
				activity.dismissProgress();
				activity.listView.stopLoadMore();
				activity.listView.stopRefresh();
				if (activity.communityMessages.size() < 1)
				{
					activity.emptyLayout.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
				}
				else
				{
					activity.emptyLayout.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
					activity.c_adapter.notifyDataSetChanged();
					activity.listView.setAdapter(activity.c_adapter);
				}
				// Clicks on this list open a post detail built from communityMessages, so this
				// listener must only be attached while that list is the one shown.
				activity.listView.setOnItemClickListener(new MessageListItemClickListener(
						this));
				break;
			case 219:
				activity.dismissProgress();
				break;
			case 211:
				activity.dismissProgress();
				break;
			// Reminders: the refresh and load-more indicators are stopped only when the list has
			// rows; an empty result leaves them running.
			case 932:
				activity.dismissProgress();
				if (activity.Reminder_Lists.size() < 1)
				{
					activity.emptyLayout.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
				}
				else
				{
					activity.emptyLayout.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
					activity.listView.stopLoadMore();
					activity.listView.stopRefresh();
					activity.reminder_adapter.notifyDataSetChanged();
					activity.listView
							.setAdapter(activity.reminder_adapter);
				}
				break;
			case 931:
				activity.dismissProgress();
				activity.listView.stopLoadMore();
				activity.listView.stopRefresh();
				if (activity.SystemMsg_Lists.size() < 1)
				{
					activity.emptyLayout.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
				}
				else
				{
					activity.emptyLayout.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
					activity.s_adapter.notifyDataSetChanged();
					activity.listView.setAdapter(activity.s_adapter);
				}
				break;
			// Parse failure sent by the loader; a fixed text is shown instead of a server message.
			case 97:
				activity.dismissProgress();
				MessageDialogs.show(activity, "数据解析错误",
						activity.screenHeight, activity.screenWidth);
				break;
			case -931:
				activity.dismissProgress();
				activity.listView.stopRefresh();
				activity.listView.stopLoadMore();
				// The sender must put ErrMessage in the bundle, because getString returns null for
				// a missing key and the toString call would then throw.
				MessageDialogs.show(activity, msg.getData().getString("ErrMessage")
						.toString(), activity.screenHeight, activity.screenWidth);
				break;
			case -932:
				activity.dismissProgress();
				activity.listView.stopRefresh();
				activity.listView.stopLoadMore();
				MessageDialogs.show(activity, msg.getData().getString("ErrMessage")
						.toString(), activity.screenHeight, activity.screenWidth);
				break;
			case -933:
				activity.dismissProgress();
				activity.listView.stopRefresh();
				activity.listView.stopLoadMore();
				MessageDialogs.show(activity, msg.getData().getString("ErrMessage")
						.toString(), activity.screenHeight, activity.screenWidth);
				break;
			case -934:
				activity.dismissProgress();
				activity.listView.stopRefresh();
				activity.listView.stopLoadMore();
				MessageDialogs.show(activity, msg.getData().getString("ErrMessage")
						.toString(), activity.screenHeight, activity.screenWidth);
				break;
			// Codes -219 and -211 read the key Message, not ErrMessage, so their senders must use
			// that key.
			case -219:
				activity.dismissProgress();
				MessageDialogs.show(activity, msg.getData().getString("Message")
						.toString(), activity.screenHeight, activity.screenWidth);
				break;
			case -211:
				activity.dismissProgress();
				MessageDialogs.show(activity, msg.getData().getString("Message")
						.toString(), activity.screenHeight, activity.screenWidth);
				break;
			case -935:
				activity.dismissProgress();
				activity.listView.stopRefresh();
				activity.listView.stopLoadMore();
				MessageDialogs.show(activity, msg.getData().getString("ErrMessage")
						.toString(), activity.screenHeight, activity.screenWidth);
				break;
			// Sent when the load-more thread finds hasMore false: the indicators stop and a "no
			// more" toast shows, with no request made.
			case 1005:
				// 加载无数据
				activity.dismissProgress();
				activity.listView.stopLoadMore();
				activity.listView.stopRefresh();
				ToastUtil.showToast(activity,
						"没有更多了");
				break;
			// Load more: loadPage gets the array pageIndex itself rather than a copy of its value.
			case 1004:
				// 加载
				activity.refreshAdapter();
				activity.loadPage(activity.pageIndex);
				break;
			// Pull to refresh: the page counter goes back to 0 and every list is cleared before
			// refreshPage, so old rows are not mixed with page 0.
			case 1003:
				// 刷新
				activity.pageIndex[0] = 0;
				activity.clearLists();
				activity.refreshAdapter();
				activity.refreshPage(activity.pageIndex);
				break;
			// Stops the indicators and redraws the adapter without loading anything.
			case 1006:
				activity.dismissProgress();
				activity.listView.stopLoadMore();
				activity.listView.stopRefresh();
				activity.refreshAdapter();
				break;
			// Opens a goods detail by TYPE. Only "0" goes to the zero-price shopping screen; any
			// other value, or a missing TYPE (which is null), goes to the get-the-right screen.
			// UID is passed on in both cases.
			case 921:
				String Type = msg.getData().getString("TYPE");
				String UID = msg.getData().getString("UID");
				if ("0".equals(Type))
				{
					activity.intent = new Intent(activity.context,
							Activity_ZeroShopping_Details.class);
					activity.intent.putExtra("UID", UID);
					activity.startActivity(activity.intent);
				}
				else
				{
					activity.intent = new Intent(activity.context,
							Activity_GetTheRight_GoodDetails.class);
					activity.intent.putExtra("UID", UID);
					activity.startActivity(activity.intent);
				}
				break;
			default:
				break;

		}
		// The base Handler runs after every case, including unknown codes.
		super.handleMessage(msg);
	}
}
