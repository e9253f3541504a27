/*
 * Describes one question: its id, images, type, waitSeconds, its book, unit and lesson, its use in
 * other homework, and a select flag. Instances are the elements that OnlineArticleBean and
 * OnlineHomeworkCoatQuestionBean keep in their lists.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineHomeworkQuestionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int waitSeconds;
	private long questionId;
	/**
	 * OnlineArticleBean.addAllSelectedHomeworks copies the list but not its elements, so the same
	 * question objects sit in both lists, and changing this flag on one is seen through the other.
	 */
	private boolean select;
	private ArrayList<String> questionImg;
	private String type;
	/**
	 * Both usage fields are Strings, so any count in homeworkQuoteNum must be parsed before
	 * arithmetic.
	 */
	private String usedInOtherHw;
	private String homeworkQuoteNum;
	/**
	 * All three location ids are boxed and may be null.
	 */
	private Long lessonId;
	private String ownerType;
	private Long bookId;
	private Long unitId;

	public int getWaitSeconds() {
		return waitSeconds;
	}

	public void setWaitSeconds(int waitSeconds) {
		this.waitSeconds = waitSeconds;
	}

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public ArrayList<String> getQuestionImg() {
		return questionImg;
	}

	public void setQuestionImg(ArrayList<String> questionImg) {
		this.questionImg = questionImg;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUsedInOtherHw() {
		return usedInOtherHw;
	}

	public void setUsedInOtherHw(String usedInOtherHw) {
		this.usedInOtherHw = usedInOtherHw;
	}

	public String getHomeworkQuoteNum() {
		return homeworkQuoteNum;
	}

	public void setHomeworkQuoteNum(String homeworkQuoteNum) {
		this.homeworkQuoteNum = homeworkQuoteNum;
	}

	public Long getLessonId() {
		return lessonId;
	}

	public void setLessonId(Long lessonId) {
		this.lessonId = lessonId;
	}

	public String getOwnerType() {
		return ownerType;
	}

	public void setOwnerType(String ownerType) {
		this.ownerType = ownerType;
	}

	public Long getBookId() {
		return bookId;
	}

	public void setBookId(Long bookId) {
		this.bookId = bookId;
	}

	public Long getUnitId() {
		return unitId;
	}

	public void setUnitId(Long unitId) {
		this.unitId = unitId;
	}
}
