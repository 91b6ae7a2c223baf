/*
 * Holds one result in 23 string fields. Each field has a setter, but only 10 have getters, so the
 * rest can be filled yet not read back through this class. Values, points, amounts and times stay
 * as text, with no parsing or checks.
 */
package com.pack.model;

/**
 * 摇一摇结果
 */
public class ShakeInfo {
	private String orderNum;	// 订单号
	private String uid;	// 摇币编号
	private String sName;	// 摇币名称
	private String picUrl;	// 摇币图片
	private String buid;
	/**
	 * sValue, sAmount, amount and points are independent strings; none is derived from another.
	 */
	private String sValue;	// 摇币价值
	private String sExp;
	private String itemId;	// 商品编号
	/**
	 * isTop and isLock are strings, not booleans, and are set-only here.
	 */
	private String isTop;
	private String points;
	private String amount;
	private String addTime;
	private String startTime;
	private String endTime;
	private String isLock;
	private String types;	// 奖品类型
	private String buName;
	private String flag;
	private String payStyle;	// 卡券类型
	private String description;
	/**
	 * stTime and edTime are separate from startTime and endTime; only stTime and edTime can be
	 * read back.
	 */
	private String stTime;	// 有效期开始
	private String edTime;	// 有效期结束
	private String sAmount;

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Accessors write the field names as SName, SValue, SExp and SAmount, with the letter after
	 * the leading s in capitals.
	 */
	public String getSName() {
		return sName;
	}

	public void setSName(String sName) {
		this.sName = sName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}

	public String getSValue() {
		return sValue;
	}

	public void setSValue(String sValue) {
		this.sValue = sValue;
	}

	public void setSExp(String sExp) {
		this.sExp = sExp;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setIsLock(String isLock) {
		this.isLock = isLock;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public void setBuName(String buName) {
		this.buName = buName;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getPayStyle() {
		return payStyle;
	}

	public void setPayStyle(String payStyle) {
		this.payStyle = payStyle;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStTime() {
		return stTime;
	}

	public void setStTime(String stTime) {
		this.stTime = stTime;
	}

	public String getEdTime() {
		return edTime;
	}

	public void setEdTime(String edTime) {
		this.edTime = edTime;
	}

	public void setSAmount(String sAmount) {
		this.sAmount = sAmount;
	}
}
