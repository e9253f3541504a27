/*
 * Holds a single share URL string behind a getter and setter.
 */
package com.up360.teacher.android.bean;

public class HomeworkShareBean {

	private String shareUrl;

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
