/*
 * Static helpers that convert between String arrays, lists and delimited strings.
 */
package com.pack.tool.http;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数组与字符串转换工具类
 */
public class ArrayStringUtil
{
	/**
	 * 按 "|" 拆分成列表, 如 "1|0|1" -> [1, 0, 1]
	 */
	public static ArrayList<String> splitPipeList(String text)
	{
		// The pipe is escaped because split takes a regex; trailing empty pieces are dropped, so
		// "1|0|" gives [1, 0].
		return new ArrayList<String>(Arrays.asList(text.split("\\|")));
	}

	public static ArrayList<String> arrayToList(String[] array)
	{
		// Copies into an ArrayList, so the result can grow, unlike Arrays.asList alone.
		return new ArrayList<String>(Arrays.asList(array));
	}

	/**
	 * 把数组追加到列表后面
	 */
	public static List<String> appendArray(List<String> list, String[] array)
	{
		// Mutates the given list and returns that same list.
		list.addAll(Arrays.asList(array));
		return list;
	}

	/**
	 * 用分隔符连接数组
	 */
	public static String joinArray(String[] array, String separator)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length; i++)
		{
			// The separator goes only between elements; an empty array gives "".
			if (i > 0)
			{
				sb.append(separator);
			}
			sb.append(array[i]);
		}
		return sb.toString();
	}
}
