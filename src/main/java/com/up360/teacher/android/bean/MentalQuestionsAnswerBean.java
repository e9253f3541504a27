/*
 * Wraps one answer value as a serializable string held in val, null until set.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class MentalQuestionsAnswerBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String val;

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}
}
