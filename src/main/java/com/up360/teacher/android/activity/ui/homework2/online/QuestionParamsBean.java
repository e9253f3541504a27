/*
 * Serializable pair of a question id and an int selection flag, set and read through plain
 * accessors.
 */
package com.up360.teacher.android.activity.ui.homework2.online;

import java.io.Serializable;

public class QuestionParamsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long questionId;
	/**
	 * An int, not a boolean; the setter takes any value unchecked.
	 */
	private int isSelected;

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public int getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}
}
