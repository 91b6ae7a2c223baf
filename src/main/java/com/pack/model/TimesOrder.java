/*
 * Plain holder for one order record: four string fields with accessors and no checks, so each
 * field stays null until its setter runs.
 */
package com.pack.model;

/**
 * 砸金蛋订单
 */
public class TimesOrder {
	private String orderNum;	// 订单编号
	private String itemName;
	private String addressPhone;
	/**
	 * addTime is kept as the text it was given; nothing here parses or formats it.
	 */
	private String addTime;	// 订购时间

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getAddressPhone() {
		return addressPhone;
	}

	public void setAddressPhone(String addressPhone) {
		this.addressPhone = addressPhone;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
