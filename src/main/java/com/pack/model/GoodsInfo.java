/*
 * Holds one product as strings with getters and setters, plus a list of ReservationRule plans and
 * one derived value. getSalesCount turns totalCount and remainingQuantity into a sold count, so
 * both must hold integer text before it is called. nameAbbr, itemId, byType, maxCountPerId and
 * startDate can be set but not read back here.
 */
package com.pack.model;

import java.util.ArrayList;

/**
 * 商品
 */
public class GoodsInfo {
	private String id;	// 商品编号
	private String name;	// 商品名称
	private String nameAbbr;
	private String address;	// 商家地址
	private String pic;	// 图片
	private String goodsType;	// 首页商品类型：1零元购 2领权益 5混合支付
	private String favorablePrice;	// 优惠价
	private String costPrice;	// 市场价（划线价）
	private String payment;	// 支付方式，以"|"分隔
	private String pbAmount;	// 合适币或兑换券数量
	private String itemId;
	private String businessName;	// 商家名称
	private String totalCount;
	private String remainingQuantity;
	private String byType;
	private String maxCountPerId;
	private String leaveTime;	// 距结束时间
	private String startDate;
	private String validPeriod;	// 有效期
	private String useNotes;	// 购买须知
	/**
	 * Kept by reference: getReservationRules returns the same list that was set, or null if none
	 * was.
	 */
	private ArrayList<ReservationRule> reservationRules;	// 预存方案
	private String ifReturn;	// "0"为支持退款
	private String canBuy;	// "1"为可购买

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameAbbr(String nameAbbr) {
		this.nameAbbr = nameAbbr;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getFavorablePrice() {
		return favorablePrice;
	}

	public void setFavorablePrice(String favorablePrice) {
		this.favorablePrice = favorablePrice;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getPbAmount() {
		return pbAmount;
	}

	public void setPbAmount(String pbAmount) {
		this.pbAmount = pbAmount;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	/**
	 * totalCount and remainingQuantity have no getters; the only reader of both is getSalesCount.
	 */
	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public void setRemainingQuantity(String remainingQuantity) {
		this.remainingQuantity = remainingQuantity;
	}

	public void setByType(String byType) {
		this.byType = byType;
	}

	public void setMaxCountPerId(String maxCountPerId) {
		this.maxCountPerId = maxCountPerId;
	}

	public String getLeaveTime() {
		return leaveTime;
	}

	public void setLeaveTime(String leaveTime) {
		this.leaveTime = leaveTime;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getValidPeriod() {
		return validPeriod;
	}

	public void setValidPeriod(String validPeriod) {
		this.validPeriod = validPeriod;
	}

	public String getUseNotes() {
		return useNotes;
	}

	public void setUseNotes(String useNotes) {
		this.useNotes = useNotes;
	}

	public ArrayList<ReservationRule> getReservationRules() {
		return reservationRules;
	}

	public void setReservationRules(ArrayList<ReservationRule> reservationRules) {
		this.reservationRules = reservationRules;
	}

	public String getIfReturn() {
		return ifReturn;
	}

	public void setIfReturn(String ifReturn) {
		this.ifReturn = ifReturn;
	}

	public String getCanBuy() {
		return canBuy;
	}

	public void setCanBuy(String canBuy) {
		this.canBuy = canBuy;
	}

	/** 已售数量: 总数减剩余 */
	public String getSalesCount() {
		// Parses both counts on each call. For example, totalCount "100" and remainingQuantity
		// "37" give "63". A null or non-numeric value throws NumberFormatException, and a
		// remaining count above the total yields a negative string.
		return String.valueOf(Integer.parseInt(totalCount) - Integer.parseInt(remainingQuantity));
	}
}
