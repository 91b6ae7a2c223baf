/*
 * Serves two record kinds in one type: card purchase orders use the public fields, and recharge
 * records use the private fields with accessors. Every value is kept as a string, including
 * amounts and times, with no parsing.
 */
package com.pack.model;

/**
 * 购卡订单及充值记录
 */
public class BuyCardInfo {
	// 购卡订单
	public String cardName;	// 卡名称
	public String doState;	// 订单状态
	public String cardTypeNum;
	public String cardPic;	// 卡图片
	public String receMode;	// 领取方式
	public String cardPrintNum;
	public String alipayFee;	// 金额
	public String alipayStyle;
	public String addTime;	// 下单时间
	public String mailAddress;	// 领取地址
	public String verCode;	// 验证码
	public String cardChipNum;
	public String ifCheck;	// 验证状态
	public String orderNum;	// 订单号
	public String cardId;

	// 充值记录
	private String arriveStatus;
	private String inMoney;	// 金额
	private String tradeStatus;	// 订单状态
	private String tradeNo;	// 订单号
	private String cardNum;	// 卡号
	private String cardTypeName;	// 卡类型名称
	private String addDate;	// 下单时间

	// 查库存用的卡编号
	public String getOrderInfo() {
		// Returns cardId rather than any of the order fields.
		return cardId;
	}

	/**
	 * arriveStatus is the one recharge field with no getter; the other six have both accessors.
	 */
	public void setArriveStatus(String arriveStatus) {
		this.arriveStatus = arriveStatus;
	}

	public String getInMoney() {
		return inMoney;
	}

	public void setInMoney(String inMoney) {
		this.inMoney = inMoney;
	}

	public String getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getCardTypeName() {
		return cardTypeName;
	}

	public void setCardTypeName(String cardTypeName) {
		this.cardTypeName = cardTypeName;
	}

	public String getAddDate() {
		return addDate;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}
}
