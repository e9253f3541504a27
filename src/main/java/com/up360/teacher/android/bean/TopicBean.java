/*
 * Pairs a topicName with an int topicId and is Serializable, which lets it sit in the lists of the
 * Serializable PictureBookBean.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class TopicBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String topicName;
	private int topicId;

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}
}
