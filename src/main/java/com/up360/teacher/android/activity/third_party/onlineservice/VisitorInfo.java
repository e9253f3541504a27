/*
 * Carries the details of the user who opens the online service, as plain String properties with
 * one getter and one setter each.
 */
package com.up360.teacher.android.activity.third_party.onlineservice;

public class VisitorInfo {

	/**
	 * Every field is null until its setter runs, and each setter stores its argument as given,
	 * null or empty included; accessor names keep the field names, so real_name is read with
	 * getReal_name.
	 */
	private String uid;
	private String avatar;
	private String real_name;
	private String phone;
	private String account;
	private String schoolAndId;
	private String subject;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getSchoolAndId() {
		return schoolAndId;
	}

	public void setSchoolAndId(String schoolAndId) {
		this.schoolAndId = schoolAndId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
