/*
 * Holds one review left on a cafe, made up of its text, star count, creation value and author. The
 * values are fixed at construction, and starCount stays a String, so any rating maths must parse
 * it first.
 */
package com.selnetix.kaffapoint.model;

public class ReplyBean {
	String idx;
	String cafeNo;
	String reviewText;
	String starCount;
	String createDat;
	String memberNo;
	String memberName;
	/**
	 * The constructor takes memberName before memberNo, which is the reverse of the field order,
	 * so callers must pass the name sixth and the number seventh.
	 */
	public ReplyBean(String idx, String cafeNo, String reviewText, String starCount, String createDat,
			String memberName, String memberNo) {
		super();
		this.idx = idx;
		this.cafeNo = cafeNo;
		this.reviewText = reviewText;
		this.starCount = starCount;
		this.createDat = createDat;
		this.memberName = memberName;
		this.memberNo = memberNo;
	}
	public String getCafeNo() {
		return cafeNo;
	}
	public String getReviewText() {
		return reviewText;
	}
	public String getStarCount() {
		return starCount;
	}
	public String getCreateDat() {
		return createDat;
	}
	public String getMemberName() {
		return memberName;
	}
	public String getMemberNo() {
		return memberNo;
	}
	

	
}
