/*
 * Pairs a content string with an untyped data list.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OralCalcQuestionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	/**
	 * Elements are plain Objects, so readers must check each one with instanceof before casting.
	 */
	private ArrayList<Object> data;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<Object> getData() {
		return data;
	}

	public void setData(ArrayList<Object> data) {
		this.data = data;
	}
}
