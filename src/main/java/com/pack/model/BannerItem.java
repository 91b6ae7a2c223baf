/*
 * Carries one theme: its name, picture, link and goods list, with the list returned as the stored
 * object.
 */
package com.pack.model;

import java.util.ArrayList;

/**
 * 零元购专题
 */
public class BannerItem {
	/**
	 * themeId and themeDescription can only be written here, and link has a getter but this class
	 * never assigns it.
	 */
	private String themeId;
	private String themeName;	// 专题名称
	private String themePic;	// 专题图片
	private String themeDescription;
	private String link;
	private ArrayList<GoodsInfo> items;	// 专题商品

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public String getThemePic() {
		return themePic;
	}

	public void setThemePic(String themePic) {
		this.themePic = themePic;
	}

	public void setThemeDescription(String themeDescription) {
		this.themeDescription = themeDescription;
	}

	public String getLink() {
		return link;
	}

	public ArrayList<GoodsInfo> getItems() {
		return items;
	}

	public void setItems(ArrayList<GoodsInfo> items) {
		this.items = items;
	}
}
