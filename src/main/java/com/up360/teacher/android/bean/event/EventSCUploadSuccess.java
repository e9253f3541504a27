/*
 * Event reporting a finished cloud-storage transfer. One constructor serves the upload case and
 * carries the object key and ETag. The other serves the download case and carries only the URL,
 * the state string and the name. Fields a constructor leaves out stay null, so a subscriber should
 * check downOrUploadOrComplete before reading filePath or fileMd5.
 */
package com.up360.teacher.android.bean.event;

public class EventSCUploadSuccess {

	/**
	 * Free-form string naming the transfer kind; no value is checked here.
	 */
	private String downOrUploadOrComplete;
	private String fileUrl;
	private String filePath;
	private String fileMd5;
	private String fileName;

	/**
	 * 上传完成。
	 *
	 * @param fileName 去掉目录前缀的对象名
	 * @param filePath 对象的完整 key
	 * @param fileMd5  OSS 返回的 ETag（带引号）
	 */
	public EventSCUploadSuccess(String fileUrl, String downOrUploadOrComplete, String fileName, String filePath, String fileMd5) {
		this.fileUrl = fileUrl;
		this.downOrUploadOrComplete = downOrUploadOrComplete;
		this.fileName = fileName;
		this.filePath = filePath;
		this.fileMd5 = fileMd5;
	}

	/**
	 * 下载完成。第三个参数没有订阅者读取。
	 */
	public EventSCUploadSuccess(String fileUrl, String downOrUploadOrComplete, int unused, String fileName) {
		// filePath and fileMd5 are not assigned here, so their getters return null for this kind
		// of event.
		this.fileUrl = fileUrl;
		this.downOrUploadOrComplete = downOrUploadOrComplete;
		this.fileName = fileName;
	}

	public String getDownOrUploadOrComplete() {
		return downOrUploadOrComplete;
	}

	public void setDownOrUploadOrComplete(String downOrUploadOrComplete) {
		this.downOrUploadOrComplete = downOrUploadOrComplete;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
