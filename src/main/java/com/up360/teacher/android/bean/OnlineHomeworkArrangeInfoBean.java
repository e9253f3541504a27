/*
 * Carries the settings of a homework arrangement: target classes or groups, book, unit and lesson,
 * subject and grade, and numeric fields for time, score and question count. It has no logic beyond
 * getters and setters. It does not implement Serializable, so Java serialization of an instance
 * throws NotSerializableException.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class OnlineHomeworkArrangeInfoBean {

	private String helpId;
	private String sysTime;
	/**
	 * bookId, unitId and lessonId are boxed Longs that stay null when unset, so they need a null
	 * check before unboxing; the int fields fall back to 0 instead.
	 */
	private Long bookId;
	private String bookTerm;
	private String bookGrade;
	/**
	 * Separate from bookGrade; setting one never updates the other, so the two can disagree.
	 */
	private String grade;
	private String bookName;
	private String targetType;
	/**
	 * Spelled calsses in the field, getter and setter alike; a rename must change all three
	 * together.
	 */
	private ArrayList<ClassBean> calsses;
	/**
	 * Both target lists are null until set, and nothing here keeps classes and groups exclusive of
	 * each other.
	 */
	private ArrayList<GroupBean> groups;
	private String subject;
	/**
	 * Like requireTime, requireScore and questionCount, an unset value reads as 0, which can't be
	 * told apart from an explicit 0.
	 */
	private int requireTimeOneQue;
	private String type;
	private int questionCount;
	private int requireTime;
	private int requireScore;
	private String scoreLevelType;
	private String lastEndTime;
	private int showTextFlag;
	private Long unitId;
	private Long lessonId;

	public String getHelpId() {
		return helpId;
	}

	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	public String getSysTime() {
		return sysTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public Long getBookId() {
		return bookId;
	}

	public void setBookId(Long bookId) {
		this.bookId = bookId;
	}

	public String getBookTerm() {
		return bookTerm;
	}

	public void setBookTerm(String bookTerm) {
		this.bookTerm = bookTerm;
	}

	public String getBookGrade() {
		return bookGrade;
	}

	public void setBookGrade(String bookGrade) {
		this.bookGrade = bookGrade;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public ArrayList<ClassBean> getCalsses() {
		return calsses;
	}

	public void setCalsses(ArrayList<ClassBean> calsses) {
		this.calsses = calsses;
	}

	public ArrayList<GroupBean> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<GroupBean> groups) {
		this.groups = groups;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getRequireTimeOneQue() {
		return requireTimeOneQue;
	}

	public void setRequireTimeOneQue(int requireTimeOneQue) {
		this.requireTimeOneQue = requireTimeOneQue;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	public int getRequireTime() {
		return requireTime;
	}

	public void setRequireTime(int requireTime) {
		this.requireTime = requireTime;
	}

	public int getRequireScore() {
		return requireScore;
	}

	public void setRequireScore(int requireScore) {
		this.requireScore = requireScore;
	}

	public String getScoreLevelType() {
		return scoreLevelType;
	}

	public void setScoreLevelType(String scoreLevelType) {
		this.scoreLevelType = scoreLevelType;
	}

	public String getLastEndTime() {
		return lastEndTime;
	}

	public void setLastEndTime(String lastEndTime) {
		this.lastEndTime = lastEndTime;
	}

	public int getShowTextFlag() {
		return showTextFlag;
	}

	public void setShowTextFlag(int showTextFlag) {
		this.showTextFlag = showTextFlag;
	}

	public Long getUnitId() {
		return unitId;
	}

	public void setUnitId(Long unitId) {
		this.unitId = unitId;
	}

	public Long getLessonId() {
		return lessonId;
	}

	public void setLessonId(Long lessonId) {
		this.lessonId = lessonId;
	}
}
