/*
 * Holds two strings, validate and avatar. Each is null until set and is returned as stored.
 */
package com.up360.teacher.android.bean;

public class StringBean {

	private String validate;
	private String avatar;

	public String getValidate() {
		return validate;
	}

	public void setValidate(String validate) {
		this.validate = validate;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
