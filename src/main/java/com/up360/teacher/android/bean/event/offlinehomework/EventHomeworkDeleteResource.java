/*
 * Event naming, by its path, a homework resource to delete. The path is stored as given, without
 * any check.
 */
package com.up360.teacher.android.bean.event.offlinehomework;

public class EventHomeworkDeleteResource {

	private String resourcePath;

	public EventHomeworkDeleteResource(String resourcePath) {
		this.resourcePath = resourcePath;
	}

	public String getResourcePath() {
		return resourcePath;
	}

	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}
}
