/*
 * Keeps a process-wide reference to itself and registers as its own lifecycle listener, tracking
 * activities that were created and not yet destroyed. finishAllActivities finishes each tracked
 * activity and empties the list.
 */
package com.pack.tool;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序类: 记录打开的页面, 退出时一起关闭
 */
public class AppApplication extends Application implements Application.ActivityLifecycleCallbacks {
	private static AppApplication instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static AppApplication getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		registerActivityLifecycleCallbacks(this);
	}

	// 关闭所有页面
	public void finishAllActivities() {
		// Iterates a copy, so removals made by onActivityDestroyed cannot change the list while it
		// is being walked.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		// Cleared immediately instead of waiting for each destroy callback.
		activities.clear();
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activities.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
