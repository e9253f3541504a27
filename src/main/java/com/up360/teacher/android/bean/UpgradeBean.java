/*
 * Holds one set of upgrade instructions: a download url and type, an action, and app-store name,
 * package, window and download url, all as plain strings with no checks. serialVersionUID is
 * pinned at 1 so Java serialization does not compute one from the class shape.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class UpgradeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The direct-download fields and the app-store fields are independent, and nothing here
	 * chooses between them, so a reader must check which ones are null.
	 */
	private String downloadUrl;
	private String downloadType;

	private String action;
	private String appStoreName;
	private String appStorePkg;
	private String appStoreWindow;
	private String appStoreDownloadUrl;

	public String getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getAppStoreName() {
		return appStoreName;
	}

	public void setAppStoreName(String appStoreName) {
		this.appStoreName = appStoreName;
	}

	public String getAppStorePkg() {
		return appStorePkg;
	}

	public void setAppStorePkg(String appStorePkg) {
		this.appStorePkg = appStorePkg;
	}

	public String getAppStoreWindow() {
		return appStoreWindow;
	}

	public void setAppStoreWindow(String appStoreWindow) {
		this.appStoreWindow = appStoreWindow;
	}

	public String getAppStoreDownloadUrl() {
		return appStoreDownloadUrl;
	}

	public void setAppStoreDownloadUrl(String appStoreDownloadUrl) {
		this.appStoreDownloadUrl = appStoreDownloadUrl;
	}
}
