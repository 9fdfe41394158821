/*
 * Keeps one event's data as an immutable value: all eight fields are set only by the constructor
 * and have no setters. Unlike CouponBean, it does not implement Serializable.
 */
package com.selnetix.kaffapoint.model;

public class EventBean {
	String eventIdx;
	String eventName;
	String validDate1;
	String validDate2;	
	String passwood;
	String applyPrdImage;
	String eventImage;
	String linkUrl;
	
	
	/**
	 * All arguments are Strings, so swapping two of them at a call site still compiles. The
	 * expected order is index, name, both validity dates, passwood, product image, event image and
	 * link.
	 */
	public EventBean(String eventIdx, String eventName, String validDate1, String validDate2, String passwood,
			String applyPrdImage, String eventImage, String linkUrl) {
		super();
		this.eventIdx = eventIdx;
		this.eventName = eventName;
		this.validDate1 = validDate1;
		this.validDate2 = validDate2;
		this.passwood = passwood;
		this.applyPrdImage = applyPrdImage;
		this.eventImage = eventImage;
		this.linkUrl = linkUrl;
	}
	public String getEventIdx() {
		return eventIdx;
	}
	public String getEventName() {
		return eventName;
	}
	public String getValidDate1() {
		return validDate1;
	}
	public String getValidDate2() {
		return validDate2;
	}
	public String getPasswood() {
		return passwood;
	}
	public String getApplyPrdImage() {
		return applyPrdImage;
	}
	public String getEventImage() {
		return eventImage;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	
	
}
