/*
 * Serializable attachment a teacher adds to offline homework. It holds a URL and a thumbnail URL,
 * a length, a type code, a file name, and a resource id with its own resource type code.
 */
package com.up360.teacher.android.bean.offlinehomwork;

import java.io.Serializable;

public class OffLineHwTeacherAttachItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private int length;
	private String urlThumb;
	/**
	 * type and resourceType are separate int fields. Setting one does not change the other, so
	 * fill both wherever both are read.
	 */
	private int type;
	private String fileName;
	private String resourceId;
	private int resourceType;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getUrlThumb() {
		return urlThumb;
	}

	public void setUrlThumb(String urlThumb) {
		this.urlThumb = urlThumb;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}
}
