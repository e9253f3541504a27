/*
 * Carries a single version name string with a getter and a setter.
 */
package com.up360.teacher.android.bean;

public class AppInfoBean {

	private String versionName;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
