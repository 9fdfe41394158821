/*
 * Holds one reverse-geocoded address as separate text parts; no field is parsed or checked here,
 * and any field stays null until a caller sets it.
 */
package com.cysanix.Tmap;

/**
 * The address of a point from reverse geocoding.
 */
public class TMapAddressInfo {
	public String strFullAddress;
	public String strAddressType;
	public String strCity_do;
	public String strGu_gun;
	public String strLegalDong;
	public String strLegalDongCode;
	public String strRi;
	public String strRoadName;
	public String strBuildingIndex;
	public String strBuildingName;
	public String strMappingDistance;
	public String strRoadCode;
	public String strBunji;
}
