/*
 * Gathers account fields: a long userId, plus mobile, realName, password, schoolId, dataOrigin and
 * openid as strings, each with a plain getter and setter.
 */
package com.up360.teacher.android.bean;

public class RegisterBean {

	/**
	 * userId is a long and reads 0 until set. ValidateAccountBean keeps userId as a String, so
	 * moving a value between them needs conversion.
	 */
	private long userId;
	private String mobile;
	private String realName;
	private String password;
	/**
	 * schoolId is a String even though userId is a long, so comparing it with numeric ids needs
	 * parsing.
	 */
	private String schoolId;
	private String dataOrigin;
	/**
	 * openid is stored exactly as given, with no checks.
	 */
	private String openid;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getDataOrigin() {
		return dataOrigin;
	}

	public void setDataOrigin(String dataOrigin) {
		this.dataOrigin = dataOrigin;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
