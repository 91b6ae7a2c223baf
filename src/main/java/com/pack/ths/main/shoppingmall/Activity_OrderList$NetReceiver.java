/*
 * Receives connectivity broadcasts and the app's own "RefreshList" broadcast and, for either,
 * shows the owning Activity_OrderList's loading dialog and reloads from the first page through
 * loadOrders(0); that activity registers it in initView and unregisters it in onDestroy.
 */
package com.pack.ths.main.shoppingmall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.pack.net.NetworkUtil;

//订单列表的广播接收者：网络状态变化与主动刷新列表
public class Activity_OrderList$NetReceiver extends BroadcastReceiver{
	final Activity_OrderList activity;
    public Activity_OrderList$NetReceiver(Activity_OrderList activityt){
	   activity = activityt;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A reload happens only when the network is available; losing the connection just logs the
		// network states.
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			boolean isOnline = NetworkUtil.isNetworkAvailable(context);
			Log.e("网络状态：", isOnline+"");
			Log.e("wifi状态：", NetworkUtil.isWifiAvailable(context)+"");
			Log.e("移动网络状态：", NetworkUtil.isMobileAvailable(context)+"");
			Log.e("网络连接类型：", NetworkUtil.getNetworkType(context)+"");
			if (isOnline) {
				activity.showLoading();
				activity.loadOrders(0);
			} 
		}
		if("RefreshList".equals(action)){
			// The sender must set isRefresh to true, because a missing extra defaults to false and
			// then nothing reloads.
			boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
			if (isRefresh) {
				activity.showLoading();
				activity.loadOrders(0);
			}
		}
	}
}
