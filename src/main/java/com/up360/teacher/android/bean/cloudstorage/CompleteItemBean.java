/*
 * Records a finished item by file name and type. The only constructor sets both fields, so no
 * instance can be built without passing them. That constructor does not check type against the
 * values its comment names.
 */
package com.up360.teacher.android.bean.cloudstorage;

public class CompleteItemBean {

	private String fileName;
	private String type;

	/**
	 * @param type "down" 或 "upload"
	 */
	public CompleteItemBean(String fileName, String type) {
		this.fileName = fileName;
		this.type = type;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
