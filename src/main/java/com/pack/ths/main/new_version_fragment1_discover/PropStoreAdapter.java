/*
 * Stores the activity and context passed to its constructor and has no other state or behavior.
 */
package com.pack.ths.main.new_version_fragment1_discover;

import android.app.Activity;
import android.content.Context;

/**
 * 道具商城的列表数据(商城尚未开放, 页面只创建它)
 */
class PropStoreAdapter {
	final Activity activity;
	final Context context;

	PropStoreAdapter(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
}
