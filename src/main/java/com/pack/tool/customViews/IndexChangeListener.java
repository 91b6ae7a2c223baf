/*
 * Callback that receives the new int index whenever an index changes.
 */
package com.pack.tool.customViews;

// 索引改变接口
public interface IndexChangeListener {
	public void onIndexChanged(int index);
}
