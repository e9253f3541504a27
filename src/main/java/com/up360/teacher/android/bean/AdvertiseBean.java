/*
 * Plain Serializable holder for one advertisement: its type, image, module code and link URL, all
 * stored as strings.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class AdvertiseBean implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable after field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String type;
	private String image;
	private String moduleCode;
	private String url;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
