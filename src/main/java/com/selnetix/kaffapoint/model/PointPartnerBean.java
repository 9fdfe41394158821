/*
 * Holds one point partner's index, name and image URL, all set once in the constructor.
 */
package com.selnetix.kaffapoint.model;

public class PointPartnerBean {
	String partnerIdx;
	String partnerName;
	String imgUrl;
	
	/**
	 * The thumUrl argument is stored as imgUrl.
	 */
	public PointPartnerBean(String partnerIdx, String partnerName, String thumUrl) {
		super();
		this.partnerIdx = partnerIdx;
		this.partnerName = partnerName;
		this.imgUrl = thumUrl;
	}

	public String getPartnerIdx() {
		return partnerIdx;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public String getImgUrl() {
		return imgUrl;
	}
	
	
}
