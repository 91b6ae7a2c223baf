/*
 * Holds an order's string fields, a list of OrderItem2 choices and two holder objects that always
 * exist. setSelectedItem copies the chosen item's quantity into priceInfo and its goodsId into
 * shippingInfo, so the two holders reflect the latest selection. Before any selection, both
 * holders return empty strings rather than null.
 */
package com.pack.model;

import java.util.ArrayList;

/**
 * 手机充值订单
 */
public class OrderDetail {
	private String payType;	// 订单号
	private String payStatus;	// 下单时间
	private String shippingFee;	// 商品名称
	private String totalPrice;	// 单价（订单列表里为支付金额）
	private String discount;	// 充值手机号
	private String invoice;	// 总金额
	private String orderId;	// 运营商
	private String orderNo;	// 归属地
	private String receiver;	// 订单状态
	private String remark;	// 号码对应的名称
	private ArrayList<OrderItem2> items;	// 可选面额
	/**
	 * Both holders are created here and never replaced, having no setters, so a reference obtained
	 * once keeps showing each later selection.
	 */
	private PriceInfo priceInfo = new PriceInfo();	// 选中面额的支付金额
	private ShippingInfo shippingInfo = new ShippingInfo();	// 选中面额的编号

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getShippingFee() {
		return shippingFee;
	}

	public void setShippingFee(String shippingFee) {
		this.shippingFee = shippingFee;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public ArrayList<OrderItem2> getItems() {
		return items;
	}

	/**
	 * The list is stored by reference, and a selected item is not checked against it.
	 */
	public void setItems(ArrayList<OrderItem2> items) {
		this.items = items;
	}

	// 选中面额：记下它的支付金额和编号
	public void setSelectedItem(OrderItem2 item) {
		// A null item throws NullPointerException before either holder changes. A null quantity or
		// goodsId is copied as null, replacing the "" default.
		priceInfo.setPriceText(item.getQuantity());
		shippingInfo.setValue(item.getGoodsId());
	}

	public PriceInfo getPriceInfo() {
		return priceInfo;
	}

	public ShippingInfo getShippingInfo() {
		return shippingInfo;
	}

	/**
	 * Static nested, so it holds no reference to an OrderDetail.
	 */
	public static class PriceInfo {
		/**
		 * Starts as "", so getPriceText returns "" rather than null before any item is selected.
		 */
		private String priceText = "";

		public String getPriceText() {
			return priceText;
		}

		public void setPriceText(String priceText) {
			this.priceText = priceText;
		}
	}

	public static class ShippingInfo {
		private String value = "";

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
