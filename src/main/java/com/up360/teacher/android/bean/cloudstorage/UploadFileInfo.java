/*
 * Describes one local file to upload: its path, name, size and extension, and the disc and
 * directory ids it goes to.
 */
package com.up360.teacher.android.bean.cloudstorage;

import java.io.Serializable;

public class UploadFileInfo implements Serializable {

	/**
	 * Fixed serial version; being Serializable lets an instance be put into an Intent or Bundle as
	 * an extra.
	 */
	private static final long serialVersionUID = 1L;

	private String filePath;
	private String fileName;
	/**
	 * A long, so sizes past the int range fit; it is 0 until set.
	 */
	private long fileSize;
	private String discId;
	private String dirId;
	private String fileExt;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getDiscId() {
		return discId;
	}

	public void setDiscId(String discId) {
		this.discId = discId;
	}

	public String getDirId() {
		return dirId;
	}

	public void setDirId(String dirId) {
		this.dirId = dirId;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}
}
