package com.selnetix.kaffapoint.model;

/**
 * Where an object sits on a page: x, y and the stacking order z, as strings.
 */
public class PositionBean {
	String x, y, z;

	public void setX(String x) {
		this.x = x;
	}
	public void setY(String y) {
		this.y = y;
	}
	public void setZ(String z) {
		this.z = z;
	}
}
