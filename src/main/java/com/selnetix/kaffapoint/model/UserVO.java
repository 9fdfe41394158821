/*
 * Holds the signed-in member's profile as flat strings. Setters fill it after the server's answer
 * is read, and getters return the fields shown to the user, such as name, email, member id, sex,
 * birthday, mobile, zipcode and address. Values are stored as given, with no checks or conversion.
 */
package com.selnetix.kaffapoint.model;

/**
 * The signed-in member's profile as the server returns it. Every value starts as "", so a
 * profile that failed to load reads as empty rather than null.
 */
public class UserVO {
	/**
	 * The "" defaults cover only fields that are never set. Each setter stores its argument as is,
	 * so passing null makes the matching getter return null.
	 */
	String member_no = "", name = "", nickname = "", latitude = "", longitude = "", email = "",
		token = "", duration = "", thumbnail = "", point = "", member_level = "", mem_type = "",
		suporters_yn = "", member_id = "", sex = "", birthday = "", nationality = "", mobile = "",
		telcom = "", zipcode = "", address = "";

	public void setMember_no(String member_no) {
		this.member_no = member_no;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	/**
	 * Coordinates are strings, so a caller must parse them. An unset profile gives "", which
	 * Double.parseDouble rejects with NumberFormatException.
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	/**
	 * point is text too, for example "1500", and no numeric check is made here.
	 */
	public void setPoint(String point) {
		this.point = point;
	}
	public void setMember_level(String member_level) {
		this.member_level = member_level;
	}
	public void setMem_type(String mem_type) {
		this.mem_type = mem_type;
	}
	public void setSuporters_yn(String suporters_yn) {
		this.suporters_yn = suporters_yn;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setNationality(String nationality) {
		this.nationality = nationality;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setTelcom(String telcom) {
		this.telcom = telcom;
	}
	public String getZipcode() {
		return zipcode;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
