/*
 * Pairs a fileId with a fileExt, both as strings, with accessors that store and return them
 * unchanged.
 */
package com.up360.teacher.android.bean.cloudstorage;

public class RequestFileInfo {

	private String fileExt;
	private String fileId;

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
}
