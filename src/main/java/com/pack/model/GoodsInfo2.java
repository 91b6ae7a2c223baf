/*
 * Carries eight strings, each with a matching getter and setter and no logic between them. Values
 * are stored exactly as passed, without trimming, parsing or null checks, so each getter returns
 * null until its setter has run.
 */
package com.pack.model;

/**
 * 一元购订单商品
 */
public class GoodsInfo2 {
	private String code;	// 商品名称
	private String name;	// 商家名称
	private String desc;	// 图片
	private String image;	// 地址
	/**
	 * oldPrice, stock and sales are text, not numbers; any arithmetic on them must parse them
	 * first.
	 */
	private String oldPrice;	// 描述
	private String stock;	// 兑换码
	private String sales;	// 兑换状态
	private String unit;	// 有效期

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
