/*
 * Carries one user's profile as thirteen independent string fields with plain accessors. Nothing
 * validates, converts or links the values, so each field is null until it is set and reads back
 * exactly what was stored.
 */
package com.pack.model;

/**
 * 用户资料
 */
public class UserInfo {
	private String nickName;	// 昵称
	private String headUrl;	// 头像
	/**
	 * No check is made here; CardNumberValidator.validate can be run on the value first, and only
	 * its "OK" result means the length, date, area and checksum tests passed.
	 */
	private String idNumber;	// 身份证号
	private String sex;	// 性别
	/**
	 * careerNum and careerName are stored separately, so changing one never updates the other;
	 * callers keep the pair consistent.
	 */
	private String careerNum;	// 职业编号
	private String careerName;	// 职业名称
	private String province;
	private String city;
	private String area;	// 区县
	/**
	 * fullAddress is not derived from province, city and area; setting those three leaves it
	 * unchanged, so it has to be set on its own.
	 */
	private String fullAddress;	// 省市区
	/**
	 * monthIncome is text, not a number, so any arithmetic needs the caller to parse it.
	 */
	private String monthIncome;	// 月收入
	private String emotionalState;	// 情感状态
	private String realName;	// 真实姓名

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCareerNum() {
		return careerNum;
	}

	public void setCareerNum(String careerNum) {
		this.careerNum = careerNum;
	}

	public String getCareerName() {
		return careerName;
	}

	public void setCareerName(String careerName) {
		this.careerName = careerName;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getFullAddress() {
		return fullAddress;
	}

	public void setFullAddress(String fullAddress) {
		this.fullAddress = fullAddress;
	}

	public String getMonthIncome() {
		return monthIncome;
	}

	public void setMonthIncome(String monthIncome) {
		this.monthIncome = monthIncome;
	}

	public String getEmotionalState() {
		return emotionalState;
	}

	public void setEmotionalState(String emotionalState) {
		this.emotionalState = emotionalState;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
}
