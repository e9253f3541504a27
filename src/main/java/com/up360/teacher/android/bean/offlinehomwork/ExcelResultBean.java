/*
 * Holds the single URL returned for a generated spreadsheet.
 */
package com.up360.teacher.android.bean.offlinehomwork;

public class ExcelResultBean {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
