/*
 * Main-thread handler for the message-category screen. Code 931 shows the loaded categories or the
 * empty layout, 97 and -931 show errors, and 1003 and 1005 start a reload or a further load
 * through loadMessages.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.tool.customViews.MessageDialogs;

/** 显示分类消息 */
class TitleMessageHandler extends Handler
{
	final New_TitleMessageActivity	activity;

	TitleMessageHandler(
			New_TitleMessageActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 931:
				activity.dismissProgress();
				if (activity.messages.size() < 1)
				{
					activity.emptyLayout.setVisibility(View.VISIBLE);
					activity.messageListView.setVisibility(View.GONE);
				}
				else
				{
					activity.emptyLayout.setVisibility(View.GONE);
					activity.messageListView.setVisibility(View.VISIBLE);
					activity.adapter.notifyDataSetChanged();
					activity.messageListView.setAdapter(activity.adapter);
					// The click listener is set only when there are categories, so an empty result
					// leaves it as it was.
					activity.messageListView
							.setOnItemClickListener(new TitleMessageItemClickListener(
									this));
				}
				break;
			case 97:
				activity.dismissProgress();
				MessageDialogs.show(activity, "数据解析错误",
						activity.screenHeight, activity.screenWidth);
				break;
			case -931:
				activity.dismissProgress();
				// This error reads the lowercase key errormessage, unlike the other handlers in
				// this package.
				MessageDialogs.show(activity, msg.getData()
						.getString("errormessage"), activity.screenHeight,
						activity.screenWidth);
				break;
			// Loads again without clearing, so new categories are added to the current ones.
			case 1005:
				activity.loadMessages();
				break;
			case 1003:
				// Refresh clears the list and redraws the adapter before loading, so the old rows
				// are gone while the request runs.
				activity.messages.clear();
				activity.adapter.notifyDataSetChanged();
				activity.loadMessages();
				break;
		}
		super.handleMessage(msg);
	}
}
