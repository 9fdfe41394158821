package com.cysanix.Tmap;

/**
 * One business category; the lower level is filled only when a code type was asked for.
 */
public class BizCategory {
	public String upperBizCode;
	public String upperBizName;
	public String middleBizCode;
	public String middleBizName;
	public String lowerBizCode;
	public String lowerBizName;
}
