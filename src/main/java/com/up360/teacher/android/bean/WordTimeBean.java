/*
 * Pairs a grade string with a float time and is Serializable. Because time has float precision,
 * values such as 0.1 are held only approximately.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class WordTimeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String grade;
	private float time;

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public float getTime() {
		return time;
	}

	public void setTime(float time) {
		this.time = time;
	}
}
