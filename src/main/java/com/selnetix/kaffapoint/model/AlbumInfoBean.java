/*
 * Holds one album as the content viewer receives it. Setters fill it field by field, and it is
 * read back mainly through its category name, title and cover. No value is checked or converted:
 * counters, flags and ids stay strings exactly as passed in, and any field not set stays null. The
 * fields are package-private, so other classes in this package can read the ones that have no
 * getter.
 */
package com.selnetix.kaffapoint.model;

import java.util.ArrayList;

/**
 * One album of the content viewer: its category, counters, cover and pages, all as strings.
 */
public class AlbumInfoBean {
	String idx, album_idx, cp_code, cp_name, cp_logo, ca_code, ca_name, full_ca_codes,
		full_ca_names;
	/**
	 * These are kept apart from full_ca_codes and full_ca_names, and nothing here splits those
	 * strings. The caller must set both the raw and the parsed forms and keep them in step.
	 */
	String[] parsed_full_ca_codes;
	String[] parsed_full_ca_names;
	String publish_type, share_count, title;
	/**
	 * The setter stores this reference itself, so later changes to that CoverBean show through
	 * getCover().
	 */
	CoverBean cover;
	/**
	 * Counts such as hit_count stay strings, so a caller that needs arithmetic must parse them and
	 * handle null or non-numeric text. For example, Integer.parseInt turns "12" into 12 but throws
	 * NumberFormatException on "".
	 */
	String hit_count, recommend_count, reply_count, report_count, scrap_count, like_count,
		dislike_count, is_open, device_type, device_version, reg_id, reg_date, is_newest,
		page_count, tag, ad_id, ad_code, bgm_path, product_idx, product_name;
	ArrayList<PageInfoBean> pageInfo;

	public void setIdx(String idx) {
		this.idx = idx;
	}
	public void setAlbum_idx(String album_idx) {
		this.album_idx = album_idx;
	}
	public void setCp_code(String cp_code) {
		this.cp_code = cp_code;
	}
	public void setCp_name(String cp_name) {
		this.cp_name = cp_name;
	}
	public void setCp_logo(String cp_logo) {
		this.cp_logo = cp_logo;
	}
	public void setCa_code(String ca_code) {
		this.ca_code = ca_code;
	}
	public String getCa_name() {
		return ca_name;
	}
	public void setCa_name(String ca_name) {
		this.ca_name = ca_name;
	}
	public void setFull_ca_codes(String full_ca_codes) {
		this.full_ca_codes = full_ca_codes;
	}
	public void setFull_ca_names(String full_ca_names) {
		this.full_ca_names = full_ca_names;
	}
	public void setParsed_full_ca_codes(String[] parsed_full_ca_codes) {
		this.parsed_full_ca_codes = parsed_full_ca_codes;
	}
	public void setParsed_full_ca_names(String[] parsed_full_ca_names) {
		this.parsed_full_ca_names = parsed_full_ca_names;
	}
	public void setPublish_type(String publish_type) {
		this.publish_type = publish_type;
	}
	public void setShare_count(String share_count) {
		this.share_count = share_count;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public CoverBean getCover() {
		return cover;
	}
	public void setCover(CoverBean cover) {
		this.cover = cover;
	}
	public void setHit_count(String hit_count) {
		this.hit_count = hit_count;
	}
	public void setRecommend_count(String recommend_count) {
		this.recommend_count = recommend_count;
	}
	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}
	public void setReport_count(String report_count) {
		this.report_count = report_count;
	}
	public void setScrap_count(String scrap_count) {
		this.scrap_count = scrap_count;
	}
	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}
	public void setDislike_count(String dislike_count) {
		this.dislike_count = dislike_count;
	}
	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}
	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}
	public void setDevice_version(String device_version) {
		this.device_version = device_version;
	}
	public void setReg_id(String reg_id) {
		this.reg_id = reg_id;
	}
	public void setReg_date(String reg_date) {
		this.reg_date = reg_date;
	}
	public void setIs_newest(String is_newest) {
		this.is_newest = is_newest;
	}
	public void setPage_count(String page_count) {
		this.page_count = page_count;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}
	public void setAd_code(String ad_code) {
		this.ad_code = ad_code;
	}
	public void setBgm_path(String bgm_path) {
		this.bgm_path = bgm_path;
	}
	public void setProduct_idx(String product_idx) {
		this.product_idx = product_idx;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	/**
	 * Stores the given list itself rather than a copy, so pages the caller adds to that list later
	 * also appear in this album. Nothing ties the list's size to page_count.
	 */
	public void setPageInfo(ArrayList<PageInfoBean> pageInfo) {
		this.pageInfo = pageInfo;
	}
}
