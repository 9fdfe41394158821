package com.selnetix.kaffapoint.model;

/**
 * One object placed on an album page: its cell, size, id and address as strings, with its
 * animation, position and stroke.
 */
public class ObjectBean {
	String cell_idx, height, width, id, url;
	AnimBean anim;
	PositionBean position;
	StrokeBean stroke;

	public void setCell_idx(String cell_idx) {
		this.cell_idx = cell_idx;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setAnim(AnimBean anim) {
		this.anim = anim;
	}
	public void setPosition(PositionBean position) {
		this.position = position;
	}
	public void setStroke(StrokeBean stroke) {
		this.stroke = stroke;
	}
}
