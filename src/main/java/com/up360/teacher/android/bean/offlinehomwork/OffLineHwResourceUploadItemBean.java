/*
 * Describes one resource attached to offline homework for upload: its id, name, type code,
 * duration and extension. It has two URL fields, resourceUrl and url, which are stored
 * independently.
 */
package com.up360.teacher.android.bean.offlinehomwork;

import java.io.Serializable;

public class OffLineHwResourceUploadItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resourceId;
	private String resourceName;
	/**
	 * A bare int code with no constants declared here, so matching its values is left to callers.
	 */
	private int resourceType;
	private String resourceUrl;
	/**
	 * A long duration whose unit this class does not fix; it stays 0 until set.
	 */
	private long totalDuration;
	private String fileExt;
	/**
	 * Separate from resourceUrl; setting one leaves the other unchanged.
	 */
	private String url;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public long getTotalDuration() {
		return totalDuration;
	}

	public void setTotalDuration(long totalDuration) {
		this.totalDuration = totalDuration;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
