/*
 * Pairs an area code with an area name as two strings, both null until set.
 */
package com.up360.teacher.android.bean;

public class CityAreaBean {

	private String areaCode;
	private String areaName;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
