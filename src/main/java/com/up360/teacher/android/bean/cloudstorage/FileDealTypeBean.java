/*
 * Holds an int resourceId with type and typeName strings. resourceId reads 0 until set, and no
 * setter checks its value.
 */
package com.up360.teacher.android.bean.cloudstorage;

public class FileDealTypeBean {

	private int resourceId;
	private String type;
	private String typeName;

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
