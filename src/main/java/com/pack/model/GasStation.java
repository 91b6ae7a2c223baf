/*
 * Holds one gas station, with every value kept as a String and given a plain getter and setter.
 * Nothing here parses or validates the values. A caller that needs numbers must convert the
 * coordinates, distance or prices itself and handle null or malformed text.
 */
package com.pack.model;

/**
 * 加油站
 */
public class GasStation {
	private String uid;
	/**
	 * Longitude and latitude are text, so a map or distance calculation must parse both first.
	 */
	private String lng;	// 经度
	private String lat;	// 纬度
	private String name;
	private String distance;
	private String address;
	private String price;	// 93号油价
	private String mPrice;	// 97号油价
	private String bPrice;	// 柴油价
	/**
	 * The discount is stored as given; no price is computed from it here.
	 */
	private String discount;	// 优惠折扣
	private String pic;	// 图片

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMPrice() {
		return mPrice;
	}

	public void setMPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public String getBPrice() {
		return bPrice;
	}

	public void setBPrice(String bPrice) {
		this.bPrice = bPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
