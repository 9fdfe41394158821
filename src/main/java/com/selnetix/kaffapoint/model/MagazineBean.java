package com.selnetix.kaffapoint.model;

/**
 * One magazine article as listed. The link url is optional in the list and stays "" when the
 * server sends none.
 */
public class MagazineBean {
	String articleNo, articleTitle, articleText, writeDate, thumbnailUrl;
	String url = "";

	public MagazineBean(String articleNo, String articleTitle, String articleText, String writeDate, String thumbnailUrl) {
		this.articleNo = articleNo;
		this.articleTitle = articleTitle;
		this.articleText = articleText;
		this.writeDate = writeDate;
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getArticleTitle() {
		return articleTitle;
	}
	public String getArticleText() {
		return articleText;
	}
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
