/*
 * A TextView countdown. On attach it registers a TimeChangeObserver on system settings and starts
 * a ClockTickTask, which runs through the handler it creates. On detach it sets tickerStopped and
 * unregisters the observer. tickerStopped, handler, endTime and the callback are package-visible,
 * for those helpers.
 */
package com.pack.tool.customViews;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时控件：每秒显示到结束时间还剩的 时:分:秒，结束时通知 CountdownCallback
 */
public class CustomDigitalClock extends TextView {
	boolean tickerStopped;
	long endTime;
	CountdownCallback countdownCallback;
	Handler handler;
	Runnable ticker;
	private TimeChangeObserver timeObserver;

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setClockListener(CountdownCallback callback) {
		countdownCallback = callback;
	}

	/**
	 * 系统时间设置变化后按当前时间重画
	 */
	void refreshFormat() {
		// Remaining time is truncated to whole seconds, and a past end time shows as zero.
		long seconds = (endTime - System.currentTimeMillis()) / 1000;
		setText(formatTime(seconds > 0 ? seconds : 0));
	}

	/**
	 * 秒数格式化为 时:分:秒
	 */
	public static String formatTime(long seconds) {
		// Hours do not wrap: 3725 gives "01:02:05", and 90061 gives "25:01:01".
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		tickerStopped = false;
		timeObserver = new TimeChangeObserver(this);
		// true also reports changes under child URIs, so any system setting change reaches the
		// observer.
		getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, timeObserver);
		handler = new Handler();
		ticker = new ClockTickTask(this);
		// The first tick runs synchronously, so the text is set right away.
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		tickerStopped = true;
		getContext().getContentResolver().unregisterContentObserver(timeObserver);
	}
}
