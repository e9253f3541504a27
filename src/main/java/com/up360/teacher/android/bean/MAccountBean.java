/*
 * Holds account contact details as a serializable record: mobile, real name, account, email and an
 * array of bindings.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class MAccountBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private String realName;
	private String account;
	private String email;
	/**
	 * The array is stored and returned as the same reference, so a caller that changes an element
	 * changes the bean; it is null until set.
	 */
	private String[] bindings;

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

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String[] getBindings() {
		return bindings;
	}

	public void setBindings(String[] bindings) {
		this.bindings = bindings;
	}
}
