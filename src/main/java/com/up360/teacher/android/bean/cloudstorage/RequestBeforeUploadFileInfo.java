/*
 * Holds a file's path, name, long size and extension. fileExt is stored apart from fileName, so
 * nothing here keeps the two consistent. Because fileSize is a long, sizes beyond the int range
 * fit.
 */
package com.up360.teacher.android.bean.cloudstorage;

public class RequestBeforeUploadFileInfo {

	private String filePath;
	private String fileName;
	private long fileSize;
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

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}
}
