package com.selnetix.kaffapoint.model;

/**
 * An address in up to three parts. The step-by-step region lists fill addr1, then addr2 and addr3
 * below the parts already chosen; the postcode search fills the zipcode, the road address (addr1),
 * the lot address (addr2) and the text shown for the row (addr3).
 */
public class AddressBean {
	String zipcode, addr1, addr2, addr3;

	public AddressBean() {
	}

	public AddressBean(String addr1) {
		this.addr1 = addr1;
	}

	public AddressBean(String addr1, String addr2) {
		this.addr1 = addr1;
		this.addr2 = addr2;
	}

	public AddressBean(String addr1, String addr2, String addr3) {
		this.addr1 = addr1;
		this.addr2 = addr2;
		this.addr3 = addr3;
	}

	public String getZipcode() {
		return zipcode;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	public String getAddr1() {
		return addr1;
	}
	public void setAddr1(String addr1) {
		this.addr1 = addr1;
	}
	public String getAddr2() {
		return addr2;
	}
	public void setAddr2(String addr2) {
		this.addr2 = addr2;
	}
	public String getAddr3() {
		return addr3;
	}
	public void setAddr3(String addr3) {
		this.addr3 = addr3;
	}
}
