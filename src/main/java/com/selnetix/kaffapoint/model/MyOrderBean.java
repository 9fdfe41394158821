/*
 * Holds one ordered menu item as read-only values. The price is kept as a String and is never
 * parsed in this class.
 */
package com.selnetix.kaffapoint.model;

public class MyOrderBean {
	String orderIdx;
	String cafeIdx;
	String menuName;
	String menuPrice;
	/**
	 * The argument order is order index, cafe index, menu name and price, and all four are
	 * Strings.
	 */
	public MyOrderBean(String orderIdx, String cafeIdx, String menuName, String menuPrice) {
		super();
		this.orderIdx = orderIdx;
		this.cafeIdx = cafeIdx;
		this.menuName = menuName;
		this.menuPrice = menuPrice;
	}
	public String getOrderIdx() {
		return orderIdx;
	}
	public String getCafeIdx() {
		return cafeIdx;
	}
	public String getMenuName() {
		return menuName;
	}
	public String getMenuPrice() {
		return menuPrice;
	}	
	
}
