/*
 * Describes one page: its background color, its own and parent page numbers, a thumbnail URL and
 * the ObjectBean items placed on it. parent_page_no refers to another page by number and is not a
 * reference to an object. Every value is a String and is null until its setter runs.
 */
package com.selnetix.kaffapoint.model;

import java.util.ArrayList;

public class PageInfoBean {
	String backcolor;
	String page_no;
	String parent_page_no;
	String thumbnail_url;
	
	ArrayList<ObjectBean> objects;

	public String getBackcolor() {
		return backcolor;
	}

	public void setBackcolor(String backcolor) {
		this.backcolor = backcolor;
	}

	public String getPage_no() {
		return page_no;
	}

	public void setPage_no(String page_no) {
		this.page_no = page_no;
	}

	public String getParent_page_no() {
		return parent_page_no;
	}

	public void setParent_page_no(String parent_page_no) {
		this.parent_page_no = parent_page_no;
	}

	public String getThumbnail_url() {
		return thumbnail_url;
	}

	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}

	/**
	 * Returns the stored list itself, not a copy, and it is null if setObjects was never called.
	 */
	public ArrayList<ObjectBean> getObjects() {
		return objects;
	}

	public void setObjects(ArrayList<ObjectBean> objects) {
		this.objects = objects;
	}	
}
