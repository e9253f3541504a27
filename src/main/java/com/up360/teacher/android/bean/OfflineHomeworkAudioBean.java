/*
 * Holds one audio item's URL, length and attachment id behind plain getters and setters.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class OfflineHomeworkAudioBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	/**
	 * Boxed, so an unset length is null and unboxing it throws NullPointerException, while
	 * attachId defaults to 0.
	 */
	private Long length;
	private long attachId;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Long getLength() {
		return length;
	}

	public void setLength(Long length) {
		this.length = length;
	}

	public long getAttachId() {
		return attachId;
	}

	public void setAttachId(long attachId) {
		this.attachId = attachId;
	}
}
