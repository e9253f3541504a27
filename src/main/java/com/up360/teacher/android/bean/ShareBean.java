/*
 * Carries the parts of a share: title, content, url, image, urlShort, a separate
 * titleWeixinCircle, inviteUrl and sms text. All are strings with plain accessors. It is
 * Serializable with serialVersionUID 1.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String url;
	private String image;
	/**
	 * urlShort and url are independent fields. Setting one does not change the other.
	 */
	private String urlShort;
	/**
	 * titleWeixinCircle is a separate title from title. Nothing here falls back from one to the
	 * other when either is null.
	 */
	private String titleWeixinCircle;
	private String inviteUrl;
	/**
	 * sms is its own text, not built from title, content or url.
	 */
	private String sms;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrlShort() {
		return urlShort;
	}

	public void setUrlShort(String urlShort) {
		this.urlShort = urlShort;
	}

	public String getTitleWeixinCircle() {
		return titleWeixinCircle;
	}

	public void setTitleWeixinCircle(String titleWeixinCircle) {
		this.titleWeixinCircle = titleWeixinCircle;
	}

	public String getInviteUrl() {
		return inviteUrl;
	}

	public void setInviteUrl(String inviteUrl) {
		this.inviteUrl = inviteUrl;
	}

	public String getSms() {
		return sms;
	}

	public void setSms(String sms) {
		this.sms = sms;
	}
}
