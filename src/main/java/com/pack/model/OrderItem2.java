/*
 * One selectable option holding an id, a display name and a payable amount as strings;
 * OrderDetail.setSelectedItem copies its goodsId and quantity into that order's holders.
 */
package com.pack.model;

/**
 * 充值面额
 */
public class OrderItem2 {
	private String goodsId;	// 面额编号
	private String goodsName;	// 面额
	private String quantity;	// 支付金额

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
}
