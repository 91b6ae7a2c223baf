/*
 * Listens, on behalf of Activity_SheQu_New, for connectivity changes and for the "RefreshList"
 * broadcast. The activity registers it in initViews and unregisters it in onDestroy. When a
 * connectivity change reports the network as available, it asks the activity's ApiRequester to
 * reload banner data into the activity's banners list, and the result goes to the activity's
 * handler.
 */
package com.pack.ths.main.shequ;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.pack.net.NetworkUtil;

public class Activity_SheQu_New$NetReceiver extends BroadcastReceiver {
	
	final Activity_SheQu_New activity;
	
	public Activity_SheQu_New$NetReceiver( Activity_SheQu_New p ) {
		super();
		activity = p;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
			boolean netWorkState = NetworkUtil.isNetworkAvailable(context);
			Log.e("网络状态：",""+netWorkState);
			Log.e("wifi状态：",""+NetworkUtil.isWifiAvailable(context));
			Log.e("移动网络状态：",""+NetworkUtil.isMobileAvailable(context));
			Log.e("网络连接类型：",""+NetworkUtil.getNetworkType(context));
			// Only an available network starts the reload; a lost connection just logs the state
			// values.
			if(netWorkState){
				activity.postRequest.loadBannerData(activity.handler, "101", activity.banners);
			}
		}
		if("RefreshList".equals(action)){
			boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
			if(isRefresh){
				
			}
		}
		
	}
	
}
