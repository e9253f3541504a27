/*
 * Pairs a moduleName with a status string. Because status stays text, it is compared with equals
 * rather than as a number.
 */
package com.up360.teacher.android.bean;

public class StudyModuleInfoBean {

	private String status;
	private String moduleName;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
}
