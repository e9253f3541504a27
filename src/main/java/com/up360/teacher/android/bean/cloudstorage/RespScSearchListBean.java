/*
 * Describes one file entry by name, path, extension, size, several ids, a directory code, a
 * picture URL, an update time and a manage flag. Every field is a String with a plain getter and
 * setter, so any numeric or date meaning must be parsed by the caller.
 */
package com.up360.teacher.android.bean.cloudstorage;

public class RespScSearchListBean {

	/**
	 * manageFlag is text, so checks against it must use equals rather than number comparison.
	 */
	private String manageFlag;
	private String fileExt;
	private String dirCode;
	/**
	 * discId is a String, the same type PictureBean uses for its discId.
	 */
	private String discId;
	private String fileName;
	private String filePath;
	private String typeId;
	private String fileId;
	/**
	 * fileSize is text, so showing or comparing sizes needs parsing first.
	 * RequestBeforeUploadFileInfo keeps its size as a long instead.
	 */
	private String fileSize;
	private String picUrl;
	/**
	 * typeListId and typeId are separate strings, and nothing here keeps them in step.
	 */
	private String typeListId;
	/**
	 * updateTime is a plain String, so ordering entries by it is a text comparison unless it is
	 * parsed.
	 */
	private String updateTime;

	public String getManageFlag() {
		return manageFlag;
	}

	public void setManageFlag(String manageFlag) {
		this.manageFlag = manageFlag;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public String getDirCode() {
		return dirCode;
	}

	public void setDirCode(String dirCode) {
		this.dirCode = dirCode;
	}

	public String getDiscId() {
		return discId;
	}

	public void setDiscId(String discId) {
		this.discId = discId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getTypeListId() {
		return typeListId;
	}

	public void setTypeListId(String typeListId) {
		this.typeListId = typeListId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
