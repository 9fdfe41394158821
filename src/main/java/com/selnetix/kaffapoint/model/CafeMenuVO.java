/*
 * Carries one menu or board item, record text plus four search filter strings, through getter and
 * setter pairs. There is no constructor, so every field starts as null, and no setter checks or
 * converts its value: prices, page, visit count and dates all stay text. An instance can hold
 * record values and search values at the same time, since both sets of fields sit side by side.
 */
package com.selnetix.kaffapoint.model;

import java.io.Serializable;

/**
 * 소모임 게시판 리스트 아이템 생성시 필요한 모델
 * */

public class CafeMenuVO implements Serializable {

	/**
	 * Numeric-looking fields such as price, price_dc, price_customer, visit_cnt, list_order and
	 * page are strings, so arithmetic or sorting needs parsing first; as text, "100" orders before
	 * "20".
	 */
	String code, code1, code_name, menu_no, cafe_no, member_no, title, list_order, summary, contents, status, attach_file, 
	thumb_url, price_customer, price, price_dc, page, token, 
	photo_file1, photo_file2, photo_file3, visit_cnt, brand_yn, 
	notice_yn, hidden_yn, rel_cafe_no, main_yn, product_spec,
	reg_dt, reg_dt_v;
	
	/**
	 * keyword and searchKeyword are separate fields with separate accessors, so setting one leaves
	 * the other unchanged.
	 */
	String searchKeyword, searchCateCode, searchCafeNo, keyword;

	public String getReg_dt() {
		return reg_dt;
	}
	public void setReg_dt(String reg_dt) {
		this.reg_dt = reg_dt;
	}
	/**
	 * reg_dt and reg_dt_v are stored independently; setting reg_dt does not update reg_dt_v, so a
	 * caller wanting both filled sets each.
	 */
	public String getReg_dt_v() {
		return reg_dt_v;
	}
	public void setReg_dt_v(String reg_dt_v) {
		this.reg_dt_v = reg_dt_v;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getMember_no() {
		return member_no;
	}
	public void setMember_no(String member_no) {
		this.member_no = member_no;
	}
	public String getMenu_no() {
		return menu_no;
	}
	public void setMenu_no(String menu_no) {
		this.menu_no = menu_no;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCode1() {
		return code1;
	}
	public void setCode1(String code1) {
		this.code1 = code1;
	}
	public String getCode_name() {
		return code_name;
	}
	public void setCode_name(String code_name) {
		this.code_name = code_name;
	}
	public String getCafe_no() {
		return cafe_no;
	}
	public void setCafe_no(String cafe_no) {
		this.cafe_no = cafe_no;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getList_order() {
		return list_order;
	}
	public void setList_order(String list_order) {
		this.list_order = list_order;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public String getProduct_spec() {
		return product_spec;
	}
	public void setProduct_spec(String product_spec) {
		this.product_spec = product_spec;
	}
	public String getThumb_url() {
		return thumb_url;
	}
	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}
	public String getAttach_file() {
		return attach_file;
	}
	public void setAttach_file(String attach_file) {
		this.attach_file = attach_file;
	}
	public String getPhoto_file1() {
		return photo_file1;
	}
	public void setPhoto_file1(String photo_file1) {
		this.photo_file1 = photo_file1;
	}
	public String getPhoto_file2() {
		return photo_file2;
	}
	public void setPhoto_file2(String photo_file2) {
		this.photo_file2 = photo_file2;
	}
	public String getPhoto_file3() {
		return photo_file3;
	}
	public void setPhoto_file3(String photo_file3) {
		this.photo_file3 = photo_file3;
	}
	public String getPrice_customer() {
		return price_customer;
	}
	/**
	 * The parameter is named price, but the value goes to price_customer; the price field is
	 * untouched here.
	 */
	public void setPrice_customer(String price) {
		this.price_customer = price;
	}
	public String getPrice() {
		return price;
	}
	/**
	 * The parameter is named price_dc, but only the price field changes; price_dc is set only by
	 * setPrice_dc.
	 */
	public void setPrice(String price_dc) {
		this.price = price_dc;
	}
	public String getPrice_dc() {
		return price_dc;
	}
	public void setPrice_dc(String price_dc) {
		this.price_dc = price_dc;
	}
	public String getVisit_cnt() {
		return visit_cnt;
	}
	public void setVisit_cnt(String visit_cnt) {
		this.visit_cnt = visit_cnt;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * The *_yn fields accept any text; nothing restricts them to "Y" or "N", so readers should
	 * handle null and other values.
	 */
	public String getBrand_yn() {
		return brand_yn;
	}
	public void setBrand_yn(String brand_yn) {
		this.brand_yn = brand_yn;
	}
	public String getNotice_yn() {
		return notice_yn;
	}
	public void setNotice_yn(String notice_yn) {
		this.notice_yn = notice_yn;
	}
	public String getHidden_yn() {
		return hidden_yn;
	}
	public void setHidden_yn(String hidden_yn) {
		this.hidden_yn = hidden_yn;
	}
	public String getMain_yn() {
		return main_yn;
	}
	public void setMain_yn(String main_yn) {
		this.main_yn = main_yn;
	}
	public String getRel_cafe_no() {
		return rel_cafe_no;
	}
	public void setRel_cafe_no(String rel_cafe_no) {
		this.rel_cafe_no = rel_cafe_no;
	}
	public String getSearchKeyword() {
		return searchKeyword;
	}
	public void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}
	public String getSearchCateCode() {
		return searchCateCode;
	}
	public void setSearchCateCode(String searchCateCode) {
		this.searchCateCode = searchCateCode;
	}
	public String getSearchCafeNo() {
		return searchCafeNo;
	}
	public void setSearchCafeNo(String searchCafeNo) {
		this.searchCafeNo = searchCafeNo;
	}
	/**
	 * page is text; turning it into an offset means parsing it, and Integer.parseInt rejects null
	 * or empty values with NumberFormatException.
	 */
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
