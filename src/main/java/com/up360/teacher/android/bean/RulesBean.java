/*
 * Pairs a scoreLevel with its scoreText, both as strings. ScoreRuleBean.getRules(int) matches the
 * level text exactly, so a level stored as "01" never matches 1.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class RulesBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String scoreLevel;
	private String scoreText;

	public String getScoreLevel() {
		return scoreLevel;
	}

	public void setScoreLevel(String scoreLevel) {
		this.scoreLevel = scoreLevel;
	}

	public String getScoreText() {
		return scoreText;
	}

	public void setScoreText(String scoreText) {
		this.scoreText = scoreText;
	}
}
