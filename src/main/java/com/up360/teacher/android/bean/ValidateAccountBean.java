/*
 * Holds userId, mobile and likeAccount as strings. userId is a String here while RegisterBean
 * keeps it as a long, so moving a value between the two needs conversion.
 */
package com.up360.teacher.android.bean;

public class ValidateAccountBean {

	private String userId;
	private String mobile;
	private String likeAccount;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLikeAccount() {
		return likeAccount;
	}

	public void setLikeAccount(String likeAccount) {
		this.likeAccount = likeAccount;
	}
}
