/*
 * The setters fill the inherited CardItem fields cardName, cardTypeNum and bindAccount, so it
 * works as a CardItem.
 */
package com.pack.model;

/**
 * 卡类型，作为绑卡列表里的卡片
 */
public class CardType extends CardItem {
	public void setTypeName(String typeName) {
		cardName = typeName;
	}

	public void setTypeNum(String typeNum) {
		cardTypeNum = typeNum;
	}

	public void setBindAccount(String bindAccount) {
		this.bindAccount = bindAccount;
	}
}
