package com.pack.model;

/**
 * 办卡地区及费用
 */
public class AreaFeeInfo {
	public String areaName;	// 地区
	/**
	 * The fee is kept as text, so parse it before doing any arithmetic.
	 */
	public String areaFee;	// 费用
}
