/*
 * Main-thread handler for the props list screen, switching on msg.what. Error codes close the
 * loading dialog and show a message. Code 141 shows either the list or the empty layout, -10000
 * clears the items and reloads, and 154 and 179 end a load with a toast or a list refresh. Every
 * message is then passed to the base Handler.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pack.tool.customViews.MessageDialogs;

class MyPropsHandler extends Handler {
	final New_MyProps_Activity activity;
	
	MyPropsHandler(New_MyProps_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -241:
			activity.hideLoading();
			MessageDialogs.show(activity, "数据解析错误", activity.screenWidth, activity.screenHeight);
			break;
		case -141:
			activity.hideLoading();
			// ErrMessage and ErrCode are stored on the activity. A code containing "1000" opens
			// the activity's own dialog with the message on one line and the key plus code on the
			// next; any other code gets a plain message dialog.
			activity.usedText = msg.getData().getString("ErrMessage").toString();
			activity.text = msg.getData().getString("ErrCode").toString();
			if (activity.text.contains("1000")) {
				activity.showDialog();
				activity.dialogMessage.setText(activity.usedText + "\n" + activity.propManager.messageCodeKey + activity.text);
			} else {
				MessageDialogs.show(activity, activity.usedText, activity.screenWidth, activity.screenHeight);
			}
			break;
		case -10000:
			activity.hideLoading();
			activity.items.clear();
			activity.adapter.notifyDataSetChanged();
			activity.loadData();
			break;
		case 97:
			activity.hideLoading();
			MessageDialogs.show(activity, "数据解析错误", activity.screenWidth, activity.screenHeight);
			break;
		case 141:
			activity.hideLoading();
			// An empty item list hides the list view and shows the empty layout instead.
			if (activity.items.size() < 1) {
				activity.listView.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.VISIBLE);
			} else {
				activity.listView.setVisibility(View.VISIBLE);
				activity.emptyLayout.setVisibility(View.GONE);
				activity.adapter.notifyDataSetChanged();
				activity.listView.setAdapter(activity.adapter);
				// The adapter and the row click listener are attached only on this non-empty
				// branch.
				activity.listView.setOnItemClickListener(new PropItemClickListener(this));
			}
			break;
		case 154:
			activity.hideLoading();
			activity.showToast("没有更多了!");
			break;
		case 179:
			activity.hideLoading();
			activity.adapter.notifyDataSetChanged();
			break;
		case 188:
			//服务器错误
			activity.hideLoading();
			MessageDialogs.show(activity, "服务器错误", activity.screenWidth, activity.screenHeight);
			break;
		}
		super.handleMessage(msg);
	}
}
