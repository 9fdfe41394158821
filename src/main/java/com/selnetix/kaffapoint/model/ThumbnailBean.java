package com.selnetix.kaffapoint.model;

/**
 * One thumbnail of a cover: its image address and its kind.
 */
public class ThumbnailBean {
	String image_url, type;

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public void setType(String type) {
		this.type = type;
	}
}
