/*
 * Holds one coupon record as 21 string fields. Every field has a setter, but only five have
 * getters: sname, picUrl, stTime, description and edTime. These five are the only values other
 * code can read back through this class. Dates stay as strings and are not parsed here.
 */
package com.pack.model;

/**
 * 优惠券详情
 */
public class CouponDetail {
	/**
	 * Fields without getters, such as validCode and validStatus, are stored but never exposed by
	 * this class.
	 */
	private String uid;
	private String sid;
	private String sname;	// 奖品名称
	private String userId;
	private String addTime;
	private String isHave;
	private String validCode;
	private String validStatus;
	private String validTime;
	private String type;
	private String types;
	private String orderNum;
	private String itemId;
	private String buid;
	private String picUrl;	// 图片
	private String synotify;
	private String synotifyTime;
	private String stTime;	// 有效期开始
	private String description;	// 说明
	private String edTime;	// 有效期结束
	private String useNotes;

	public void setUid(String uid) {
		this.uid = uid;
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

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setIsHave(String isHave) {
		this.isHave = isHave;
	}

	public void setValidCode(String validCode) {
		this.validCode = validCode;
	}

	public void setValidStatus(String validStatus) {
		this.validStatus = validStatus;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setBuid(String buid) {
		this.buid = buid;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setSynotify(String synotify) {
		this.synotify = synotify;
	}

	public void setSynotifyTime(String synotifyTime) {
		this.synotifyTime = synotifyTime;
	}

	/**
	 * The start and end of validity are separate strings; nothing here checks that the start comes
	 * before the end.
	 */
	public String getStTime() {
		return stTime;
	}

	public void setStTime(String stTime) {
		this.stTime = stTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEdTime() {
		return edTime;
	}

	public void setEdTime(String edTime) {
		this.edTime = edTime;
	}

	public void setUseNotes(String useNotes) {
		this.useNotes = useNotes;
	}
}
