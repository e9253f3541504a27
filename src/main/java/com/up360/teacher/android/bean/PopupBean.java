/*
 * Pairs an int logoId with a content string. logoId reads 0 and content reads null until they are
 * set.
 */
package com.up360.teacher.android.bean;

public class PopupBean {

	private int logoId;
	private String content;

	public int getLogoId() {
		return logoId;
	}

	public void setLogoId(int logoId) {
		this.logoId = logoId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
