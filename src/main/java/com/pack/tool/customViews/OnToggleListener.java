package com.pack.tool.customViews;

/**
 * 用于观察开关状态的改变
 */
public interface OnToggleListener {
	/**
	 * 开关状态改变时触发
	 */
	public void onToggled(boolean on);
}
