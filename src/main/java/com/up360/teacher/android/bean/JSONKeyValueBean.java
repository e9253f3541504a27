/*
 * Pairs one string key with one string value; both stay null until set.
 */
package com.up360.teacher.android.bean;

public class JSONKeyValueBean {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
