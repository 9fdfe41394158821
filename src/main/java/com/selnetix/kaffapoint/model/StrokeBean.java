package com.selnetix.kaffapoint.model;

/**
 * An object's outline: alpha, colour and size, as strings.
 */
public class StrokeBean {
	String alpha, color, size;

	public void setAlpha(String alpha) {
		this.alpha = alpha;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setSize(String size) {
		this.size = size;
	}
}
