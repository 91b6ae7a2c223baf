/*
 * A card entry for the purchase and binding lists, with public fields. status is private and can
 * only be set, and ifExpress is read through getIsFreeTrial.
 */
package com.pack.model;

/**
 * 卡片（购卡列表、绑卡列表）
 */
public class CardItem {
	public String uid;	// 编号
	public String cardName;	// 卡名称
	public String cardTypeNum;	// 卡类型编号
	public String cardPic;	// 卡图片
	public String cardFee;
	public String cardStock;	// 库存
	public String miniAmount;
	public String ifExpress;
	public String cardChipNum;
	public String alipayStyle;	// 支付方式
	public String cardHsbFee;
	public String bindAccount;	// 绑定卡号，"null"为未绑定
	private String status;

	// 是否包邮, "0" 时快递到家加收快递费
	public String getIsFreeTrial() {
		return ifExpress;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
