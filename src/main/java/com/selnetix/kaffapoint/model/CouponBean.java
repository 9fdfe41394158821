/*
 * Carries one coupon's data between the server layer and the screens, covering the coupon itself,
 * its issuing cafe, usage counters and location. The nine-argument constructor fills only the core
 * coupon fields, and everything else, such as cafe, serial number, counters and coordinates,
 * arrives through setters. All values are kept as Strings with no parsing or checks, so counts,
 * distance and coordinates must be converted by the caller. The bean is Serializable and holds
 * only String fields, so it can be written whole.
 */
package com.selnetix.kaffapoint.model;

import java.io.Serializable;

public class CouponBean implements Serializable {
	
	String cafeIdx;
	String cafeName;
	/**
	 * Has a setter but is not set by either constructor, so it is null unless setCouponSN is
	 * called.
	 */
	String couponSN;
	String couponIdx;
	String couponName;
	String discount;
	/**
	 * validDate1 and validDate2 are stored as given, and nothing here checks their format or that
	 * one comes before the other.
	 */
	String validDate1;
	String validDate2;	
	/**
	 * Not marked transient, so it is written out along with the rest of the bean whenever the bean
	 * is serialized.
	 */
	String password;
	String applyPrdImage;
	String applyPrdText;
	String couponImage;
	
	String title;
	String contents;
	String couponType;
	String couponTypeValue;
	String thumbUrl;
	/**
	 * The three counters are Strings, so comparing them as text would sort "10" before "9" and
	 * they must be parsed before doing arithmetic.
	 */
	String downCount;
	String useCount;
	String createCount;
	/**
	 * Flags such as useYn and progressYn are free Strings, and their allowed values are not
	 * enforced in this class.
	 */
	String useYn;
	
	String zipcode;
	String address;
	/**
	 * Distance, latitude and longitude are kept as text, so any sorting by distance has to parse
	 * them first.
	 */
	String distance;
	String latitude;
	String longitude;
	
	String progressYn;
	String regDt;
	
	
	/**
	 * Leaves every field null, for callers that fill the bean through setters.
	 */
	public CouponBean() {
		
	}

	/**
	 * Sets only these nine fields, so the cafe, title, counter and location fields stay null after
	 * this constructor.
	 */
	public CouponBean(String couponIdx, String couponName, String discount, String validDate1, String validDate2,
			String password, String applyPrdImage, String applyPrdText, String couponImage) {
		super();
		this.couponIdx = couponIdx;
		this.couponName = couponName;
		this.discount = discount;
		this.validDate1 = validDate1;
		this.validDate2 = validDate2;
		this.password = password;
		this.applyPrdImage = applyPrdImage;
		this.applyPrdText = applyPrdText;
		this.couponImage = couponImage;
	}
	


	public String getCouponIdx() {
		return couponIdx;
	}

	public String getCouponName() {
		return couponName;
	}

	public String getDiscount() {
		return discount;
	}

	public String getValidDate1() {
		return validDate1;
	}

	public String getValidDate2() {
		return validDate2;
	}

	public String getPassword() {
		return password;
	}

	public String getApplyPrdImage() {
		return applyPrdImage;
	}

	public String getApplyPrdText() {
		return applyPrdText;
	}

	public String getCouponImage() {
		return couponImage;
	}	
	
	public void setCouponIdx(String couponIdx) {
		this.couponIdx = couponIdx;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setValidDate1(String validDate1) {
		this.validDate1 = validDate1;
	}

	public void setValidDate2(String validDate2) {
		this.validDate2 = validDate2;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setApplyPrdImage(String applyPrdImage) {
		this.applyPrdImage = applyPrdImage;
	}

	public void setApplyPrdText(String applyPrdText) {
		this.applyPrdText = applyPrdText;
	}

	public void setCouponImage(String couponImage) {
		this.couponImage = couponImage;
	}

	public String getCouponSN() {
		return couponSN;
	}

	public void setCouponSN(String couponSN) {
		this.couponSN = couponSN;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

	public String getCouponTypeValue() {
		return couponTypeValue;
	}

	public void setCouponTypeValue(String couponTypeValue) {
		this.couponTypeValue = couponTypeValue;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getDownCount() {
		return downCount;
	}

	public void setDownCount(String downCount) {
		this.downCount = downCount;
	}

	public String getUseCount() {
		return useCount;
	}

	public void setUseCount(String useCount) {
		this.useCount = useCount;
	}

	public String getCreateCount() {
		return createCount;
	}

	public void setCreateCount(String createCount) {
		this.createCount = createCount;
	}

	public String getUseYn() {
		return useYn;
	}

	public void setUseYn(String useYn) {
		this.useYn = useYn;
	}

	public String getCafeIdx() {
		return cafeIdx;
	}

	public void setCafeIdx(String cafeIdx) {
		this.cafeIdx = cafeIdx;
	}

	public String getCafeName() {
		return cafeName;
	}

	public void setCafeName(String cafeName) {
		this.cafeName = cafeName;
	}

	public String getProgressYn() {
		return progressYn;
	}

	public void setProgressYn(String progressYn) {
		this.progressYn = progressYn;
	}

	public String getRegDt() {
		return regDt;
	}

	public void setRegDt(String regDt) {
		this.regDt = regDt;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
}
