/*
 * Holds a flat set of string values with plain accessors and no validation or conversion. Every
 * field starts null and changes only through a setter, and each setter writes exactly one field.
 * Two setters write to fields with other names: setBirthday stores into time and setStreet stores
 * into date, so getTime and getDate return those values.
 */
package com.pack.model;

/**
 * 消息条目，各类消息的字段含义见对应的请求任务
 */
public class UserProfile {
	/**
	 * Device description values are kept as free text exactly as passed in; nothing normalizes
	 * case or format.
	 */
	private String carrier;
	private String brand;
	private String model;
	private String deviceName;
	private String manufacturer;
	private String serial;
	/**
	 * altitude, longitude and latitude are strings, so numeric parsing and range checks fall to
	 * whoever reads them; an unparsable value is stored as is.
	 */
	private String altitude;
	private String longitude;
	/**
	 * sessionId, cookie, token and refreshToken are plain mutable strings. Replacing one does not
	 * touch a related field such as expireTime, because each setter writes only its own field.
	 */
	private String sessionId;
	private String cookie;	// 商品图片
	/**
	 * expireTime is text; comparing it with the current time requires the caller to parse it.
	 */
	private String expireTime;
	/**
	 * loginType and thirdPartyId accept any text; no fixed set of values is enforced.
	 */
	private String loginType;
	private String itemName;	// 商品名称
	private String thirdPartyId;
	private String latitude;
	private String deviceType;
	private String refreshToken;
	private String appVersion;
	private String channel;
	/**
	 * imei, macAddress and ipAddress are stored without format checks, keeping whatever separators
	 * or case the caller used.
	 */
	private String imei;
	private String osVersion;
	private String pictureTime;	// 时间
	private String pictureAddress;	// 图片链接
	/**
	 * bankCard, idCard and phone are stored without checks; CardNumberValidator.validate is one
	 * way to test an identity number before storing it here.
	 */
	private String bankCard;
	private String company;	// 图片
	private String nation;
	private String macAddress;
	private String ipAddress;
	private String code;
	private String extra;
	private String token;	// 昵称
	private String avatar;	// 图片
	private String realName;
	private String idCard;	// 头像
	private String phone;	// 帖子编号
	private String email;	// 版块编号
	private String nickname;
	private String zipCode;	// 标题
	/**
	 * gender is any string; nothing restricts it to particular values.
	 */
	private String gender;
	private String province;	// 评论数
	private String city;	// 点赞数
	private String district;	// 官方
	/**
	 * date is written only by setStreet in this class, so getDate returns the last street value
	 * passed in, or null if setStreet was never called.
	 */
	private String date;	// 日期
	/**
	 * time is written only by setBirthday, so getTime returns the last birthday value, or null
	 * before any call.
	 */
	private String time;	// 时间
	/**
	 * updateTime and createTime are independent strings; neither setter updates the other or
	 * checks their order.
	 */
	private String updateTime;
	private String createTime;	// 图片
	private String level;	// 内容
	private String intro;	// 头像
	private String language;
	private String status;	// 帖子编号
	private String score;	// 昵称
	private String remark;	// 版块编号
	/**
	 * balance, points and score are text, so sums or comparisons need parsing first; after
	 * parsing, DecimalUtils.round can round them half-up without binary drift.
	 */
	private String balance;	// 评论数
	private String points;	// 点赞数
	private String website;	// 标题
	private String referrer;	// 官方
	private String signature;

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getAltitude() {
		return altitude;
	}

	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getThirdPartyId() {
		return thirdPartyId;
	}

	public void setThirdPartyId(String thirdPartyId) {
		this.thirdPartyId = thirdPartyId;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getPictureTime() {
		return pictureTime;
	}

	public void setPictureTime(String pictureTime) {
		this.pictureTime = pictureTime;
	}

	public String getPictureAddress() {
		return pictureAddress;
	}

	public void setPictureAddress(String pictureAddress) {
		this.pictureAddress = pictureAddress;
	}

	public String getBankCard() {
		return bankCard;
	}

	public void setBankCard(String bankCard) {
		this.bankCard = bankCard;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Writes the time field, since there is no birthday field; read the value back with getTime.
	 */
	public void setBirthday(String birthday) {
		this.time = birthday;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public void setGender(String gender) {
		this.gender = gender;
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

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * Writes the date field, since there is no street field; read the value back with getDate.
	 */
	public void setStreet(String street) {
		this.date = street;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getReferrer() {
		return referrer;
	}

	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
