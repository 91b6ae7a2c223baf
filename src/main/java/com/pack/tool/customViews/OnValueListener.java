/*
 * Picker callback pair that reports a key and its text when a value changes or is selected.
 */
package com.pack.tool.customViews;

// 滚轮返回值接口
public interface OnValueListener {
	public void onValueChanged(int key, String value);

	public void onValueSelected(int key, String value);
}
