/*
 * Stores and reads string values in one private SharedPreferences file. A missing key reads back
 * as an empty string, which looks the same as a stored empty value.
 */
package com.pack.tool;

import android.content.Context;

/**
 * 用户数据存取: 保存在 SharedPreferences "UserManager" 中, 部分页面直接从那里读取
 */
public class PreferenceStore {

	private static final String NAME = "UserManager";

	// 读取用户数据, 没有保存时返回空字符串
	public String getUserValue(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	// 保存用户数据
	public void setUserValue(Context context, String key, String value) {
		// commit writes synchronously, so a read right after this call sees the new value.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
