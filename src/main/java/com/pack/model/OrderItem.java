/*
 * Holds one order in 48 fields: 46 strings, an isOverdate boolean and exchangeCodes, a list of
 * further OrderItem objects, so the type nests within itself. It only stores values: amounts,
 * counts, times and remaining seconds stay as strings with no parsing, and no total is derived
 * from other fields. uid, description, sysTime, buId and itemAddress are write-only. cancelState
 * has a getter but no setter.
 */
package com.pack.model;

import java.util.ArrayList;

/**
 * 订单
 */
public class OrderItem {
	private String uid;
	private String sid;
	private String sname;	// 奖品名称
	private String picUrl;	// 奖品图片
	/**
	 * validCode, exchangeCode and the three status fields validStatus, howState and orStatus are
	 * stored separately; setting one never updates another.
	 */
	private String validCode;	// 验证码
	private String validStatus;	// 验证状态
	private String types;	// 奖品类型
	private String addTime;	// 下单时间
	/**
	 * startTime and endTime are kept apart from startDate and endDate below, and nothing links or
	 * compares the two pairs.
	 */
	private String startTime;	// 有效期开始
	private String endTime;	// 有效期结束
	private String description;
	private String orderNum;	// 订单号
	/**
	 * serverTime and sysTime are text; isOverdate is not derived from them or from any end time,
	 * and is set only directly.
	 */
	private String serverTime;	// 服务器时间
	private String svalue;	// 奖品数值
	private String proId;	// 商品编号
	/**
	 * The "|" separator is not split here; callers must split the text themselves.
	 */
	private String payment;	// 支付方式，以"|"分隔
	private String cardPrintNum;	// 绑定卡号
	private String itemName;	// 商品名称
	/**
	 * amount, quantity and totalPrice are independent strings. For example, setting amount "5" and
	 * quantity "3" leaves totalPrice unchanged rather than "15".
	 */
	private String amount;	// 单价
	private String ifReturn;
	private String orderState;	// 支付状态，"0"为未支付
	private String proDay;	// 预存天数
	private String proAmount;	// 预存金额
	private String startDate;
	private String endDate;
	private String sysTime;
	private String byType;	// 订单类型
	private String picAddr;	// 商品图片
	private String returnState;
	private String quantity;	// 数量
	private String pbAmount;	// 单件合适币或兑换券
	/**
	 * totalAmount and totalPb are likewise stored as given, not summed from per-item values.
	 */
	private String totalAmount;	// 现金合计
	private String totalPb;	// 合适币或兑换券合计
	private String howState;	// 验证状态
	private String totalPrice;	// 合计
	private String exchangeCode;	// 验证码
	private String buId;
	private String buName;	// 商户
	private String itemAddress;
	private String cardTypeNum;	// 卡类型
	private String useNotes;	// 使用须知
	/**
	 * Kept as text; no refund amount or fee is computed from it here.
	 */
	private String retirePercent;	// 退款手续费率
	/**
	 * Remaining seconds are held as text and do not count down on their own; a caller must parse
	 * the value and track elapsed time.
	 */
	private String haveDate;	// 支付剩余秒数
	/**
	 * Kept by reference: getExchangeCodes returns the same list that was set, or null if none was.
	 */
	private ArrayList<OrderItem> exchangeCodes;	// 验证码列表
	private String orStatus;	// 验证码状态
	private String validPeriod;	// 有效期
	/**
	 * As a primitive it defaults to false until setIsOverdate runs. Its accessor is getIsOverdate,
	 * not isOverdate.
	 */
	private boolean isOverdate;	// 已过期
	private String cancelState;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getValidCode() {
		return validCode;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	public String getValidStatus() {
		return validStatus;
	}

	public void setValidStatus(String validStatus) {
		this.validStatus = validStatus;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getSvalue() {
		return svalue;
	}

	public void setSvalue(String svalue) {
		this.svalue = svalue;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getCardPrintNum() {
		return cardPrintNum;
	}

	public void setCardPrintNum(String cardPrintNum) {
		this.cardPrintNum = cardPrintNum;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getIfReturn() {
		return ifReturn;
	}

	public void setIfReturn(String ifReturn) {
		this.ifReturn = ifReturn;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getProDay() {
		return proDay;
	}

	public void setProDay(String proDay) {
		this.proDay = proDay;
	}

	public String getProAmount() {
		return proAmount;
	}

	public void setProAmount(String proAmount) {
		this.proAmount = proAmount;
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

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public String getByType() {
		return byType;
	}

	public void setByType(String byType) {
		this.byType = byType;
	}

	public String getPicAddr() {
		return picAddr;
	}

	public void setPicAddr(String picAddr) {
		this.picAddr = picAddr;
	}

	public String getReturnState() {
		return returnState;
	}

	public void setReturnState(String returnState) {
		this.returnState = returnState;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getPbAmount() {
		return pbAmount;
	}

	public void setPbAmount(String pbAmount) {
		this.pbAmount = pbAmount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getTotalPb() {
		return totalPb;
	}

	public void setTotalPb(String totalPb) {
		this.totalPb = totalPb;
	}

	public String getHowState() {
		return howState;
	}

	public void setHowState(String howState) {
		this.howState = howState;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getExchangeCode() {
		return exchangeCode;
	}

	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

	public void setBuId(String buId) {
		this.buId = buId;
	}

	public String getBuName() {
		return buName;
	}

	public void setBuName(String buName) {
		this.buName = buName;
	}

	public void setItemAddress(String itemAddress) {
		this.itemAddress = itemAddress;
	}

	public String getCardTypeNum() {
		return cardTypeNum;
	}

	public void setCardTypeNum(String cardTypeNum) {
		this.cardTypeNum = cardTypeNum;
	}

	public String getUseNotes() {
		return useNotes;
	}

	public void setUseNotes(String useNotes) {
		this.useNotes = useNotes;
	}

	public String getRetirePercent() {
		return retirePercent;
	}

	public void setRetirePercent(String retirePercent) {
		this.retirePercent = retirePercent;
	}

	public String getHaveDate() {
		return haveDate;
	}

	public void setHaveDate(String haveDate) {
		this.haveDate = haveDate;
	}

	public ArrayList<OrderItem> getExchangeCodes() {
		return exchangeCodes;
	}

	public void setExchangeCodes(ArrayList<OrderItem> exchangeCodes) {
		this.exchangeCodes = exchangeCodes;
	}

	public String getOrStatus() {
		return orStatus;
	}

	public void setOrStatus(String orStatus) {
		this.orStatus = orStatus;
	}

	public String getValidPeriod() {
		return validPeriod;
	}

	public void setValidPeriod(String validPeriod) {
		this.validPeriod = validPeriod;
	}

	public boolean getIsOverdate() {
		return isOverdate;
	}

	public void setIsOverdate(boolean isOverdate) {
		this.isOverdate = isOverdate;
	}

	/**
	 * No setter exists, so this returns null unless the field is assigned without a setter.
	 */
	public String getCancelState() {
		return cancelState;
	}
}
