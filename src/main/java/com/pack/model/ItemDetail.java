/*
 * Holds one product's details in 29 string fields and runs no logic. Each field has a setter, but
 * only 13 have getters. itemVersion, businessId, transferAmount, costPrice, totalCount,
 * maxCountPerId, remainingQuantity, itemNameAbbr, itemStatus, operator, insertTime, itemPhone,
 * takMoney, byType and both preGet dates can be written but not read back through this class.
 */
package com.pack.model;

/**
 * 商品详情
 */
public class ItemDetail {
	private String uid;
	private String itemId;
	private String itemVersion;
	private String itemAddress;	// 商家地址
	private String businessId;
	private String businessName;	// 商家名称
	/**
	 * Both prices are kept as text; nothing here parses them or checks that favorablePrice is
	 * below stickerPrice.
	 */
	private String favorablePrice;	// 优惠价
	private String stickerPrice;	// 市场价
	private String transferAmount;
	private String costPrice;
	/**
	 * There is no sold-count helper here, and totalCount and remainingQuantity cannot be read
	 * back, so a sold figure cannot be derived from this class alone.
	 */
	private String totalCount;
	private String maxCountPerId;
	private String remainingQuantity;
	private String itemName;	// 商品名称
	private String itemNameAbbr;
	private String itemDescription;	// 商品描述
	/**
	 * startDate and endDate are raw strings; no format and no order between them is enforced.
	 */
	private String startDate;
	private String endDate;
	private String itemStatus;
	private String operator;
	private String insertTime;
	private String itemPhone;
	private String picAddr;	// 图片
	private String takMoney;
	private String byType;
	/**
	 * The preGet dates are setter-only and are not compared with startDate or endDate.
	 */
	private String preGetStartDate;
	private String preGetEndDate;
	private String useNotes;	// 购买须知
	private String ifReturn;	// "0"为支持退款

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemVersion(String itemVersion) {
		this.itemVersion = itemVersion;
	}

	public String getItemAddress() {
		return itemAddress;
	}

	public void setItemAddress(String itemAddress) {
		this.itemAddress = itemAddress;
	}

	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}

	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	public String getFavorablePrice() {
		return favorablePrice;
	}

	public void setFavorablePrice(String favorablePrice) {
		this.favorablePrice = favorablePrice;
	}

	public String getStickerPrice() {
		return stickerPrice;
	}

	public void setStickerPrice(String stickerPrice) {
		this.stickerPrice = stickerPrice;
	}

	public void setTransferAmount(String transferAmount) {
		this.transferAmount = transferAmount;
	}

	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public void setMaxCountPerId(String maxCountPerId) {
		this.maxCountPerId = maxCountPerId;
	}

	public void setRemainingQuantity(String remainingQuantity) {
		this.remainingQuantity = remainingQuantity;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setItemNameAbbr(String itemNameAbbr) {
		this.itemNameAbbr = itemNameAbbr;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setItemStatus(String itemStatus) {
		this.itemStatus = itemStatus;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public void setItemPhone(String itemPhone) {
		this.itemPhone = itemPhone;
	}

	public String getPicAddr() {
		return picAddr;
	}

	public void setPicAddr(String picAddr) {
		this.picAddr = picAddr;
	}

	public void setTakMoney(String takMoney) {
		this.takMoney = takMoney;
	}

	public void setByType(String byType) {
		this.byType = byType;
	}

	public void setPreGetStartDate(String preGetStartDate) {
		this.preGetStartDate = preGetStartDate;
	}

	public void setPreGetEndDate(String preGetEndDate) {
		this.preGetEndDate = preGetEndDate;
	}

	public String getUseNotes() {
		return useNotes;
	}

	public void setUseNotes(String useNotes) {
		this.useNotes = useNotes;
	}

	public String getIfReturn() {
		return ifReturn;
	}

	public void setIfReturn(String ifReturn) {
		this.ifReturn = ifReturn;
	}
}
