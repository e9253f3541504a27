/*
 * Pairs one content string with a list of child strings, giving a two-level entry.
 * getChildContentList returns the stored list itself, or null when it is unset.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class WheelViewContentBean {

	private String content;
	private ArrayList<String> childContentList;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<String> getChildContentList() {
		return childContentList;
	}

	public void setChildContentList(ArrayList<String> childContentList) {
		this.childContentList = childContentList;
	}
}
