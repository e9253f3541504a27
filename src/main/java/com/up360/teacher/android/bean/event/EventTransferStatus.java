/*
 * Event pairing a transfer status string with the file URL it concerns. The constructor takes the
 * status first and the URL second.
 */
package com.up360.teacher.android.bean.event;

public class EventTransferStatus {

	private String fileUrl;
	private String status;

	public EventTransferStatus(String status, String fileUrl) {
		this.status = status;
		this.fileUrl = fileUrl;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
