/*
 * Serializable holder for three strings about a phone number that is already in use: a flag, a
 * message and an account. Each value is read and written through plain accessors with no parsing,
 * so the flag stays text and must be compared as a string.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class BindOrChgPhoneNumBean implements Serializable {

	/**
	 * 手机号占用标志
	 */
	private String mobileOccupiedFalg;
	/**
	 * 手机号占用提示
	 */
	private String mobileOccupiedMsg;
	/**
	 * 手机号占用账号
	 */
	private String mobileOccupiedAccount;

	/**
	 * The getter and setter keep the field's spelling, so the bean property is named
	 * mobileOccupiedFalg.
	 */
	public String getMobileOccupiedFalg() {
		return mobileOccupiedFalg;
	}

	public void setMobileOccupiedFalg(String mobileOccupiedFalg) {
		this.mobileOccupiedFalg = mobileOccupiedFalg;
	}

	public String getMobileOccupiedMsg() {
		return mobileOccupiedMsg;
	}

	public void setMobileOccupiedMsg(String mobileOccupiedMsg) {
		this.mobileOccupiedMsg = mobileOccupiedMsg;
	}

	public String getMobileOccupiedAccount() {
		return mobileOccupiedAccount;
	}

	public void setMobileOccupiedAccount(String mobileOccupiedAccount) {
		this.mobileOccupiedAccount = mobileOccupiedAccount;
	}

}
