/*
 * Holds a franchise entry, made up of an index, a name and an image URL, fixed at construction.
 */
package com.selnetix.kaffapoint.model;

public class FrenchiseBean {
	String idx;
	String name;
	String imgUrl;
	
	/**
	 * The thumUrl argument is stored as imgUrl and returned by getImgUrl.
	 */
	public FrenchiseBean(String idx, String name, String thumUrl) {
		super();
		this.idx = idx;
		this.name = name;
		this.imgUrl = thumUrl;
	}

	public String getIdx() {
		return idx;
	}

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}
	
	
	
	
}
