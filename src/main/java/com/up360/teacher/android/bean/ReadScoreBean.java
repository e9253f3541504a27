/*
 * Pairs a score with a text, both as strings, so a numeric score must be parsed before use.
 */
package com.up360.teacher.android.bean;

public class ReadScoreBean {

	private String score;
	private String text;

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
