/*
 * Holds the home-page response: string flags for messages, profile completeness and other states,
 * the ad list, and three goods lists. The getters hand back the stored list objects themselves, so
 * changes a caller makes show up in this object.
 */
package com.pack.model;

import java.util.ArrayList;

/**
 * 首页数据
 */
public class BannerData {
	private String msgValue;	// 新消息标记，"true"为有
	/**
	 * signValue, shakeOver and requireState have setters but no getters, so nothing outside can
	 * read them back through this class.
	 */
	private String signValue;
	private String shakeOver;
	private String requireState;
	private String dataState;	// 资料完善标记，"1"为已完善
	/**
	 * Only a getter exists; this class never assigns extraFlag.
	 */
	private String extraFlag;
	private ArrayList<BannerItem2> ads;	// 广告
	private ArrayList<GoodsInfo> oldGoods;	// 零元购
	private ArrayList<GoodsInfo> newGoods;	// 领权益
	private ArrayList<GoodsInfo> doorSaleGoods;	// 混合支付

	public String getMsgValue() {
		return msgValue;
	}

	public void setMsgValue(String msgValue) {
		this.msgValue = msgValue;
	}

	public void setSignValue(String signValue) {
		this.signValue = signValue;
	}

	public void setShakeOver(String shakeOver) {
		this.shakeOver = shakeOver;
	}

	public void setRequireState(String requireState) {
		this.requireState = requireState;
	}

	public String getDataState() {
		return dataState;
	}

	public void setDataState(String dataState) {
		this.dataState = dataState;
	}

	public String getExtraFlag() {
		return extraFlag;
	}

	public ArrayList<BannerItem2> getAds() {
		return ads;
	}

	public void setAds(ArrayList<BannerItem2> ads) {
		this.ads = ads;
	}

	public ArrayList<GoodsInfo> getOldGoods() {
		return oldGoods;
	}

	public void setOldGoods(ArrayList<GoodsInfo> oldGoods) {
		this.oldGoods = oldGoods;
	}

	public ArrayList<GoodsInfo> getNewGoods() {
		return newGoods;
	}

	public void setNewGoods(ArrayList<GoodsInfo> newGoods) {
		this.newGoods = newGoods;
	}

	public ArrayList<GoodsInfo> getDoorSaleGoods() {
		return doorSaleGoods;
	}

	public void setDoorSaleGoods(ArrayList<GoodsInfo> doorSaleGoods) {
		this.doorSaleGoods = doorSaleGoods;
	}
}
