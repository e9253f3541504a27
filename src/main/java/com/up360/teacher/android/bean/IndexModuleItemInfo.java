/*
 * Holds four strings describing one module item, a name, title, text and URL, with no validation;
 * each reads as null until its setter runs, and the type does not implement Serializable.
 */
package com.up360.teacher.android.bean;

public class IndexModuleItemInfo {

	private String moduleName;
	private String moduleTitle;
	private String moduleText;
	private String moduleUrl;

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getModuleTitle() {
		return moduleTitle;
	}

	public void setModuleTitle(String moduleTitle) {
		this.moduleTitle = moduleTitle;
	}

	public String getModuleText() {
		return moduleText;
	}

	public void setModuleText(String moduleText) {
		this.moduleText = moduleText;
	}

	public String getModuleUrl() {
		return moduleUrl;
	}

	public void setModuleUrl(String moduleUrl) {
		this.moduleUrl = moduleUrl;
	}
}
