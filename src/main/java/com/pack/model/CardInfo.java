/*
 * A card type whose name, number and bound account are readable. uid and company can be set but
 * have no getters here.
 */
package com.pack.model;

/**
 * 卡类型（支付方式）
 */
public class CardInfo {
	private String uid;
	private String company;
	private String typeName;	// 卡类型名称
	private String typeNum;	// 卡类型编号
	private String bindAccount;	// 绑定卡号

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeNum() {
		return typeNum;
	}

	public void setTypeNum(String typeNum) {
		this.typeNum = typeNum;
	}

	public String getBindAccount() {
		return bindAccount;
	}

	public void setBindAccount(String bindAccount) {
		this.bindAccount = bindAccount;
	}
}
