/*
 * Holds one category record as five strings. Only uid and className have getters; byType, status
 * and addDateTime can be set but cannot be read back through this class.
 */
package com.pack.model;

/**
 * 商品分类
 */
public class CouponItem {
	private String uid;	// 分类编号
	private String className;	// 分类名称
	private String byType;
	private String status;
	private String addDateTime;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setByType(String byType) {
		this.byType = byType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setAddDateTime(String addDateTime) {
		this.addDateTime = addDateTime;
	}
}
