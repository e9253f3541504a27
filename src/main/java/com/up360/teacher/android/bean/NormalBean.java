/*
 * Holds a single list of comment strings and returns the same list reference that was set.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class NormalBean {

	private ArrayList<String> commentList;

	public ArrayList<String> getCommentList() {
		return commentList;
	}

	public void setCommentList(ArrayList<String> commentList) {
		this.commentList = commentList;
	}
}
