/*
 * Read-only pair of a resource id and a name, with getters only.
 */
package com.pack.model;

/**
 * 表情
 */
public class Expression {
	private int resId;	// 图片资源
	private String name;	// 表情名称，空为占位

	public int getResId() {
		return resId;
	}

	public String getName() {
		return name;
	}
}
