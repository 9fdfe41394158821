/*
 * Holds one POI search result as public strings, one per answer tag. Coordinates, distance and
 * radius stay text, so callers parse them. A tag missing from the answer leaves its field null.
 */
package com.cysanix.Tmap;

/**
 * One place from a POI search; TMapData fills the fields from the answer's tags.
 */
public class TMapPOIItem {
	public String id;
	public String name;
	public String telNo;
	public String frontLat;
	public String frontLon;
	public String noorLat;
	public String noorLon;
	public String upperAddrName;
	public String middleAddrName;
	public String lowerAddrName;
	public String detailAddrName;
	public String firstNo;
	public String secondNo;
	public String upperBizName;
	public String middleBizName;
	public String lowerBizName;
	public String rpFlag;
	public String parkFlag;
	public String detailInfoFlag;
	public String desc;
	public String distance;
	public String radius;
	public String roadName;
	public String buildingNo1;
	public String buildingNo2;
	public String merchanFlag;
	public String bizCatName;
	public String address;
	public String zipCode;
	public String homepageURL;
	public String routeInfo;
	public String additionalInfo;
}
