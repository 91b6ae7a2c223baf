/*
 * Carries eight display strings, from image and link URLs to title and text fields, each with a
 * matching getter and setter. It holds no logic: values are stored as passed, nothing checks URLs
 * or empty text, and each getter returns null until its setter runs.
 */
package com.pack.model;

/**
 * 道具
 */
public class ItemDetail2 {
	private String imageUrl;	// 图片
	private String category;
	private String tag;
	private String summary;
	private String detail;
	private String title;
	private String subtitle;
	/**
	 * url is plain text; it is not validated and has no link to imageUrl.
	 */
	private String url;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
