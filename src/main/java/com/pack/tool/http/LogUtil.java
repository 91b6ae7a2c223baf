/*
 * Sends log messages to android.util.Log under the single tag "ths"; logParam and logUrl both log
 * at debug level.
 */
package com.pack.tool.http;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil
{
	private static final String TAG = "ths";

	public static void logError(String msg)
	{
		Log.e(TAG, msg);
	}

	public static void logVerbose(String msg)
	{
		Log.v(TAG, msg);
	}

	public static void logInfo(String msg)
	{
		Log.i(TAG, msg);
	}

	public static void logParam(String msg)
	{
		Log.d(TAG, msg);
	}

	public static void logUrl(String msg)
	{
		Log.d(TAG, msg);
	}
}
