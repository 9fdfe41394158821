/*
 * Builds a university record from one positional row of thirteen String values and exposes each of
 * them through a getter. Coordinates, phone numbers and the other values are stored as text
 * without any conversion.
 */
package com.selnetix.kaffapoint.model;

public class UnivBean {
	String type;
	String city;
	String univName;
	String gubun;
	String state;
	String owner;
	String zipCode;
	String address;
	String tel;
	String fax;
	String www;
	String latitude;
	String longitude;
	
	/**
	 * Reads indexes 0 to 12 by position, so the row must have at least 13 entries. A shorter row
	 * throws ArrayIndexOutOfBoundsException, and extra entries are ignored. For example, in a
	 * 13-column row the third column (index 2) becomes univName and the last two become latitude
	 * and longitude.
	 */
	public UnivBean(String ... result) {
		type = result[0];
		city = result[1];
		univName = result[2];
		gubun = result[3];
		state = result[4];
		owner = result[5];
		zipCode = result[6];
		address = result[7];
		tel = result[8];
		fax = result[9];
		www = result[10];
		latitude = result[11];
		longitude = result[12];
	}

	public String getType() {
		return type;
	}

	public String getCity() {
		return city;
	}

	public String getUnivName() {
		return univName;
	}

	public String getGubun() {
		return gubun;
	}

	public String getState() {
		return state;
	}

	public String getOwner() {
		return owner;
	}

	public String getZipCode() {
		return zipCode;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getFax() {
		return fax;
	}

	public String getWww() {
		return www;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
	
	
	
}
