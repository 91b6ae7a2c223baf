/*
 * Immutable pair of a position number and its text, both fixed in the constructor.
 */
package com.pack.model;

/**
 * 中奖滚动消息
 */
public class WinnerMessage {
	public final int index;	// 序号
	public final String message;	// 消息内容

	public WinnerMessage(int index, String message) {
		this.index = index;
		this.message = message;
	}
}
