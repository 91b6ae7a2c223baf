/*
 * Builds a file name from the current local time, down to milliseconds.
 */
package com.pack.tool.http;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 生成上传文件名
 */
public class FileNameUtil
{
	/**
	 * 以当前时间命名, 如 20150612153045123
	 */
	public static String createName()
	{
		// Calls within the same millisecond return the same name.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
	}
}
