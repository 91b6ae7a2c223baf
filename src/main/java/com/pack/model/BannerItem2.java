/*
 * An ad entry with public fields plus setters for four of them. adType has no setter, and
 * BannerAdapter reads adPic directly.
 */
package com.pack.model;

/**
 * 广告
 */
public class BannerItem2 {
	public String uid;	// 编号
	public String adName;	// 名称
	public String adPic;	// 图片
	public String adUrl;	// 链接
	public String adType;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public void setAdPic(String adPic) {
		this.adPic = adPic;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
}
