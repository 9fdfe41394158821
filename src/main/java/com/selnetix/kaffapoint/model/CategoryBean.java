/*
 * Holds one category node of a category tree, read and written through plain getters and setters.
 * Nested categories sit in childCategoryBean, so a root bean can carry a whole tree, and albumInfo
 * attaches album entries to the node. The joined path strings full_ca_codes and full_ca_names are
 * stored independently of the parsed arrays: no setter derives one from the other, so whoever
 * fills the bean must keep them consistent. Every scalar field is a String, including level and
 * child count, so callers parse them when they need numbers.
 */
package com.selnetix.kaffapoint.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape, and
 * adding or removing a field changes it.
 */
public class CategoryBean implements Serializable {
	String ca_code;
	String ca_name;
	String ca_level;
	String child_count;
	String parent_code;	
	String is_newest;
	String full_ca_names;
	String full_ca_codes;
	
	/**
	 * Set only through its setter and never split from full_ca_codes here, so it stays null until
	 * a caller supplies it.
	 */
	String[] parsed_full_ca_codes;
	String[] parsed_full_ca_names;
	
	/**
	 * Serializing the bean also serializes every AlbumInfoBean in this list, so that type must
	 * itself be Serializable or writing the bean fails.
	 */
	ArrayList<AlbumInfoBean> albumInfo;
	
	/**
	 * Each element is another CategoryBean, which gives the recursive tree shape, and it is null
	 * until set.
	 */
	ArrayList<CategoryBean> childCategoryBean;
	
	public String getCa_code() {
		return ca_code;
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
	public String getCa_level() {
		return ca_level;
	}
	public void setCa_level(String ca_level) {
		this.ca_level = ca_level;
	}
	public String getChild_count() {
		return child_count;
	}
	public void setChild_count(String child_count) {
		this.child_count = child_count;
	}
	public String getParent_code() {
		return parent_code;
	}
	public void setParent_code(String parent_code) {
		this.parent_code = parent_code;
	}
	public String getIs_newest() {
		return is_newest;
	}
	public void setIs_newest(String is_newest) {
		this.is_newest = is_newest;
	}
	
	
	public String getFull_ca_names() {
		return full_ca_names;
	}
	public void setFull_ca_names(String full_ca_names) {
		this.full_ca_names = full_ca_names;
	}
	public String getFull_ca_codes() {
		return full_ca_codes;
	}
	public void setFull_ca_codes(String full_ca_codes) {
		this.full_ca_codes = full_ca_codes;
	}
	
	public String[] getParsed_full_ca_codes() {
		return parsed_full_ca_codes;
	}
	public void setParsed_full_ca_codes(String[] parsed_full_ca_codes) {
		this.parsed_full_ca_codes = parsed_full_ca_codes;
	}
	public String[] getParsed_full_ca_names() {
		return parsed_full_ca_names;
	}
	public void setParsed_full_ca_names(String[] parsed_full_ca_names) {
		this.parsed_full_ca_names = parsed_full_ca_names;
	}
	public ArrayList<AlbumInfoBean> getAlbumInfo() {
		return albumInfo;
	}
	public void setAlbumInfo(ArrayList<AlbumInfoBean> albumInfo) {
		this.albumInfo = albumInfo;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this bean.
	 */
	public ArrayList<CategoryBean> getChildCategoryBean() {
		return childCategoryBean;
	}
	public void setChildCategoryBean(ArrayList<CategoryBean> childCategoryBean) {
		this.childCategoryBean = childCategoryBean;
	}
	
	
}
