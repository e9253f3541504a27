/*
 * Carries one user's entry in a homework report as a serializable record with plain accessors:
 * name, type name, score, avatar and audio references.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkReportUsrInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String typeName;
	/**
	 * The score is kept as text, so a caller must parse it before any numeric comparison.
	 */
	private String score;
	/**
	 * The getter returns this same list object, so changes a caller makes to it show up in the
	 * bean; it stays null until set.
	 */
	private ArrayList<String> audioFileListForEnglish;
	private String audioFile;
	private String avatar;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public ArrayList<String> getAudioFileListForEnglish() {
		return audioFileListForEnglish;
	}

	public void setAudioFileListForEnglish(ArrayList<String> audioFileListForEnglish) {
		this.audioFileListForEnglish = audioFileListForEnglish;
	}

	public String getAudioFile() {
		return audioFile;
	}

	public void setAudioFile(String audioFile) {
		this.audioFile = audioFile;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
