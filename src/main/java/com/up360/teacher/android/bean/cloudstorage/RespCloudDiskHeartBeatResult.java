/*
 * Holds two int counts, fileCount and successCount. Both read 0 until set, and nothing here
 * relates one to the other.
 */
package com.up360.teacher.android.bean.cloudstorage;

public class RespCloudDiskHeartBeatResult {

	private int fileCount;
	private int successCount;

	public int getFileCount() {
		return fileCount;
	}

	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public int getSuccessCount() {
		return successCount;
	}

	public void setSuccessCount(int successCount) {
		this.successCount = successCount;
	}
}
