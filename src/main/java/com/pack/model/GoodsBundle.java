/*
 * Carries eight strings and one list of strings. Five of the strings (sku, spec, color, name and
 * price) have setters only; images, stock, desc and status can also be read back.
 */
package com.pack.model;

import java.util.ArrayList;

/**
 * 等级规则及特权
 */
public class GoodsBundle {
	private String sku;	// 等级名称
	private String spec;	// 等级图片
	private String color;	// 经验值
	private String name;	// 起始经验
	private String price;	// 结束经验
	private ArrayList<String> images;	// 特权图片
	private String stock;	// 特权列表里为图片链接
	private String desc;	// 特权列表里为等级名称
	private String status;	// 特权列表里为等级编号

	public void setSku(String sku) {
		this.sku = sku;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * The list is kept by reference: this returns the same list passed to setImages, so changes
	 * made by any holder are seen by all. It returns null until a list is set.
	 */
	public ArrayList<String> getImages() {
		return images;
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
