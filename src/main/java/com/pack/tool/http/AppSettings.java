/*
 * Holds app-wide mutable state in one shared object that is created on first use. The state covers
 * network timeouts, flags and counters, a pending photo Uri, the selected index, file and image
 * lists, column lists and payment state. Callers reach it through getInstance() and read or write
 * the public fields directly, so a change made in one place is seen everywhere.
 */
package com.pack.tool.http;

import android.net.Uri;

import java.util.ArrayList;

/**
 * 程序全局变量类
 */
public class AppSettings
{
	/**
	 * 单例
	 */
	private static AppSettings instance;

	public boolean firstFlag = false;

	public boolean secondFlag = false;

	public boolean thirdFlag = false;

	public boolean firstOption = true;

	public boolean secondOption = true;

	public String dateFlag = "19990101";

	/**
	 * Milliseconds: 1000 * 15 is 15000, a 15-second connect timeout; readTimeout below is 1000 *
	 * 30, or 30000, 30 seconds.
	 */
	public int connectTimeout = 1000 * 15;

	public int readTimeout = 1000 * 30;

	public String messageCodeKey = "消息代码";

	public int firstCounter = 0;

	public String extraText = "";

	public int secondCounter = 0;

	/**
	 * 拍照需要的图片Uri
	 */
	public Uri pendingUri = null;

	/**
	 * 当前选中的选项,默认-1
	 */
	public int selectedIndex = -1;

	/**
	 * 文件列表
	 */
	public ArrayList<Uri> fileUris = new ArrayList<Uri>();

	/**
	 * 图片列表
	 */
	public ArrayList<Uri> imageUris = new ArrayList<Uri>();

	/**
	 * 安装包更新进度
	 */
	public int updateProgress = 0;

	/**
	 * 栏目名称列表
	 */
	public ArrayList<String> columnNames = new ArrayList<String>();

	/**
	 * 栏目链接列表
	 */
	public ArrayList<String> columnLinks = new ArrayList<String>();

	/**
	 * 栏目编号列表
	 */
	public ArrayList<String> columnIds = new ArrayList<String>();

	/**
	 * 栏目值列表
	 */
	public ArrayList<String> columnValues = new ArrayList<String>();

	/**
	 * 卡充值默认值
	 */
	public String defaultChargeValue = "0";

	/**
	 * 是否有新消息
	 */
	public boolean hasNewMessage = false;

	/**
	 * 摇一摇商品待支付(去充值前记下)及其支付方式列表
	 */
	public boolean payPending = false;

	/**
	 * Filled alongside payPending above; the list is reused, not replaced, so callers must clear
	 * it themselves.
	 */
	public ArrayList<String> paymentList = new ArrayList<String>();
	
	public String secretKey = "YOUR_16_CHAR_KEY";
	
	/**
	 * 单例
	 */
	public static AppSettings getInstance()
	{
		// Created on the first call; every later call returns that same object, so the field
		// values last as long as the class stays loaded.
		if (instance == null)
		{
			instance = new AppSettings();
		}
		return instance;
	}
}
