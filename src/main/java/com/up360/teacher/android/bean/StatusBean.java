/*
 * Holds status, message, account and realName as strings with plain accessors. Because status is
 * text, checks against it must use equals, not == or number comparison.
 */
package com.up360.teacher.android.bean;

public class StatusBean {

	private String status;
	private String message;
	private String account;
	private String realName;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
}
