package com.selnetix.kaffapoint.model;

import java.util.ArrayList;

/**
 * An album's cover image: its place and size as strings, the image address and its thumbnails.
 */
public class CoverBean {
	String x, y, height, width, image_url;
	ArrayList<ThumbnailBean> thumbnail;

	public void setX(String x) {
		this.x = x;
	}
	public void setY(String y) {
		this.y = y;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public void setThumbnail(ArrayList<ThumbnailBean> thumbnail) {
		this.thumbnail = thumbnail;
	}
}
