/*
 * Holds one contact entry, with header, avatar, status and real name as strings plus an int
 * headerNum.
 */
package com.up360.teacher.android.bean;

public class ContactsBean {

	private String header;
	private String avatar;
	private String status;
	/**
	 * headerNum is stored apart from the header string and defaults to 0; nothing here keeps the
	 * two consistent.
	 */
	private int headerNum;
	private String realName;

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getHeaderNum() {
		return headerNum;
	}

	public void setHeaderNum(int headerNum) {
		this.headerNum = headerNum;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
}
