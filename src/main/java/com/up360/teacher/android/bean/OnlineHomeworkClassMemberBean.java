/*
 * Holds one student's result in a homework: name, class, status, score with its level and text,
 * time used, a reading title and recorded audios.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineHomeworkClassMemberBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A long here but a String in OfflineHomeworkClassMemberBean, so matching the two needs a
	 * conversion such as Long.parseLong, which throws NumberFormatException on non-numeric text.
	 */
	private long userId;
	private String realName;
	private String status;
	private String readTitle;
	private String scoreLevel;
	private String scoreText;
	private String className;
	/**
	 * Null until set; the getter hands out the stored list, not a copy.
	 */
	private ArrayList<EnglishSpeakHomeworkContentAudioBean> userAudios;
	/**
	 * An int that defaults to 0, so a member with no score set reads the same as one who scored 0.
	 * scoreLevel and scoreText are separate Strings and are not derived from it.
	 */
	private int score;
	private long usedTime;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReadTitle() {
		return readTitle;
	}

	public void setReadTitle(String readTitle) {
		this.readTitle = readTitle;
	}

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

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public ArrayList<EnglishSpeakHomeworkContentAudioBean> getUserAudios() {
		return userAudios;
	}

	public void setUserAudios(ArrayList<EnglishSpeakHomeworkContentAudioBean> userAudios) {
		this.userAudios = userAudios;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public long getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(long usedTime) {
		this.usedTime = usedTime;
	}
}
