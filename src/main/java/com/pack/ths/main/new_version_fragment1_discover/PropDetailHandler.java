/*
 * Main-thread handler that drives the prop detail list. The filter codes 168 and -168 set count to
 * "1" or "0", clear the items and reload through loadProps. Code -90 asks for more with the
 * current count without clearing, and 90 clears the items and calls the loader directly. Error
 * codes close the loading dialog and show a message, and every message then reaches the base
 * Handler.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.os.Handler;
import android.os.Message;

import com.pack.tool.customViews.MessageDialogs;

class PropDetailHandler extends Handler {
	final New_MyPropDetail_Activity activity;
	
	PropDetailHandler(New_MyPropDetail_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -90:
			activity.adapter.notifyDataSetChanged();
			activity.loadProps(activity.count, activity.propId);
			break;
		case -168:
			//未使用
			activity.hideLoading();
			// status[0] is reset to 0 in each case that clears the item list (-168, 90 and 168),
			// before the reload starts.
			activity.status[0] = 0;
			activity.count = "0";
			activity.items.clear();
			activity.adapter.notifyDataSetChanged();
			activity.loadProps(activity.count, activity.propId);
			break;
		case -169:
			activity.hideLoading();
			activity.usedText = msg.getData().getString("ErrMessage").toString();
			activity.text = msg.getData().getString("ErrCode").toString();
			if (activity.text.contains("1000")) {
				activity.showDialog();
				// Here the message and the code are joined with no line break and no key, unlike
				// in the props list handler.
				activity.dialogMessage.setText(activity.usedText + activity.text);
			} else {
				MessageDialogs.show(activity, activity.usedText, activity.screenWidth, activity.screenHeight);
			}
			break;
		case -269:
			activity.hideLoading();
			MessageDialogs.show(activity, "数据解析错误", activity.screenWidth, activity.screenHeight);
			break;
		case 90:
			activity.status[0] = 0;
			activity.items.clear();
			activity.adapter.notifyDataSetChanged();
	    	// MacKey and UserCode are read from the key store at call time. They are passed
	    	// together with the same items, status and hasMore objects the activity holds.
	    	activity.loader.loadPropRecords(activity.handler, activity.items, 
					activity.propId, activity.count, activity.status, 
					activity.hasMore, activity.keyStore.getUserValue(activity, "MacKey"), activity.keyStore.getUserValue(activity, "UserCode"));
			break;
		case 168:
			//已使用
			activity.hideLoading();
			activity.status[0] = 0;
			activity.count = "1";
			activity.items.clear();
			activity.adapter.notifyDataSetChanged();
			activity.loadProps(activity.count, activity.propId);
			break;
		case 169:
			activity.hideLoading();
			activity.adapter.notifyDataSetChanged();
			activity.listView.setAdapter(activity.adapter);
			break;
		case 179:
			activity.hideLoading();
			activity.adapter.notifyDataSetChanged();
			break;
		case 97:
			activity.hideLoading();
			MessageDialogs.show(activity, "数据解析错误", activity.screenWidth, activity.screenHeight);
			break;
		// This case only shows a toast; it does not close the loading dialog or break, since it is
		// the last case.
		case 154:
			activity.showToast("没有更多了!");
		}
		super.handleMessage(msg);
	}
}
