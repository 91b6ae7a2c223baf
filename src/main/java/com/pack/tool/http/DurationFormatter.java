/*
 * Formats a millisecond count as days, hours, minutes and seconds in Chinese units, dropping only
 * leading zero units.
 */
package com.pack.tool.http;

/**
 * 时长格式化
 */
public class DurationFormatter
{
	/**
	 * 毫秒数转成 "X天X小时X分X秒", 省略前面为零的单位
	 */
	public static String formatDuration(long millis)
	{
		// Drops the sub-second remainder.
		long seconds = millis / 1000;
		long days = seconds / 86400;
		long hours = seconds % 86400 / 3600;
		long minutes = seconds % 3600 / 60;
		StringBuilder sb = new StringBuilder();
		if (days > 0)
		{
			sb.append(days).append("天");
		}
		// Once a larger unit is printed, the smaller ones follow even when zero: 3600000 gives
		// 1小时0分0秒, 59000 gives 59秒, and 90061000 gives 1天1小时1分1秒.
		if (sb.length() > 0 || hours > 0)
		{
			sb.append(hours).append("小时");
		}
		if (sb.length() > 0 || minutes > 0)
		{
			sb.append(minutes).append("分");
		}
		sb.append(seconds % 60).append("秒");
		return sb.toString();
	}
}
