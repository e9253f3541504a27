/*
 * Holds a single params string, stored and returned with no checks.
 */
package com.up360.teacher.android.bean;

public class ParamsJson {

	private String params;

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}
