/*
 * Carries one board post from the parsed server answer to the list and detail screens. Setters
 * fill it, and getters exist only for the fields those screens read, such as title, contents,
 * dates, link and cafe data. Nothing is validated or converted, so a field that was never set is
 * null and a number such as visit_cnt or distance stays text. Because the class is Serializable,
 * the whole object, including fields with no getter, is written out when it is put into an Intent.
 */
package com.selnetix.kaffapoint.model;

import java.io.Serializable;

/**
 * One board post: an event, a magazine article or a home banner. Every value is kept as the
 * string the server sent. It travels to the detail screens as an Intent extra, hence Serializable.
 */
public class BoardVO implements Serializable {
	/**
	 * Every field is a String, which keeps the class serializable with no extra work. Adding a
	 * field whose type is not Serializable would make writing a BoardVO into an Intent throw.
	 */
	String no, code, code1, code2, title, contents, thumb_url, attach_file, attach_file1,
		attach_file1_org, attach_file2, attach_file2_org, attach_file3, attach_file3_org,
		attach_file4, attach_file4_org, attach_file5, attach_file5_org, reg_dt, reg_id, reg_ip,
		update_dt, update_id, update_ip, status, old_no, visit_cnt, name, notice_yn, hidden_yn,
		main_yn, member_no, like_yn, like_count, start_date, end_date, link, cafe_no, cafe_name,
		cafe_img, address, distance, longitude, latitude;

	public String getNo() {
		return no;
	}
	public void setNo(String no) {
		this.no = no;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setCode1(String code1) {
		this.code1 = code1;
	}
	public void setCode2(String code2) {
		this.code2 = code2;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public String getThumb_url() {
		return thumb_url;
	}
	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}
	public void setAttach_file(String attach_file) {
		this.attach_file = attach_file;
	}
	/**
	 * The numbered attachments come in pairs, attach_fileN and attach_fileN_org. Each setter
	 * stores only its own half, so a caller that needs both must set both.
	 */
	public void setAttach_file1(String attach_file1) {
		this.attach_file1 = attach_file1;
	}
	public void setAttach_file1_org(String attach_file1_org) {
		this.attach_file1_org = attach_file1_org;
	}
	public void setAttach_file2(String attach_file2) {
		this.attach_file2 = attach_file2;
	}
	public void setAttach_file2_org(String attach_file2_org) {
		this.attach_file2_org = attach_file2_org;
	}
	public void setAttach_file3(String attach_file3) {
		this.attach_file3 = attach_file3;
	}
	public void setAttach_file3_org(String attach_file3_org) {
		this.attach_file3_org = attach_file3_org;
	}
	public void setAttach_file4(String attach_file4) {
		this.attach_file4 = attach_file4;
	}
	public void setAttach_file4_org(String attach_file4_org) {
		this.attach_file4_org = attach_file4_org;
	}
	public void setAttach_file5(String attach_file5) {
		this.attach_file5 = attach_file5;
	}
	public void setAttach_file5_org(String attach_file5_org) {
		this.attach_file5_org = attach_file5_org;
	}
	public void setReg_dt(String reg_dt) {
		this.reg_dt = reg_dt;
	}
	public void setReg_id(String reg_id) {
		this.reg_id = reg_id;
	}
	public void setReg_ip(String reg_ip) {
		this.reg_ip = reg_ip;
	}
	public void setUpdate_dt(String update_dt) {
		this.update_dt = update_dt;
	}
	public void setUpdate_id(String update_id) {
		this.update_id = update_id;
	}
	public void setUpdate_ip(String update_ip) {
		this.update_ip = update_ip;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setOld_no(String old_no) {
		this.old_no = old_no;
	}
	public void setVisit_cnt(String visit_cnt) {
		this.visit_cnt = visit_cnt;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNotice_yn(String notice_yn) {
		this.notice_yn = notice_yn;
	}
	public void setHidden_yn(String hidden_yn) {
		this.hidden_yn = hidden_yn;
	}
	public void setMain_yn(String main_yn) {
		this.main_yn = main_yn;
	}
	public void setMember_no(String member_no) {
		this.member_no = member_no;
	}
	public void setLike_yn(String like_yn) {
		this.like_yn = like_yn;
	}
	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}
	/**
	 * start_date and end_date keep the server's text as given. Comparing or formatting them is
	 * left to the caller, who must parse them in whatever form the server sends.
	 */
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	/**
	 * The cafe fields (cafe_no, cafe_name, cafe_img, address) are null for any post whose answer
	 * did not set them. Callers reading them through the getters should expect null.
	 */
	public String getCafe_no() {
		return cafe_no;
	}
	public void setCafe_no(String cafe_no) {
		this.cafe_no = cafe_no;
	}
	public String getCafe_name() {
		return cafe_name;
	}
	public void setCafe_name(String cafe_name) {
		this.cafe_name = cafe_name;
	}
	public void setCafe_img(String cafe_img) {
		this.cafe_img = cafe_img;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * distance is returned as received, not computed from latitude and longitude. Those two have
	 * setters only, so code that needs the coordinates must read the fields from within this
	 * package.
	 */
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
