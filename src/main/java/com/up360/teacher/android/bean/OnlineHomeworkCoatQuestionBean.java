/*
 * Groups a question list with the grade, term, book, unit and lesson it belongs to, with no logic
 * beyond getters and setters. It is not Serializable, though the question beans in its list are.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class OnlineHomeworkCoatQuestionBean {

	private String grade;
	private String term;
	private String bookName;
	private String unitName;
	private String lessonName;
	private ArrayList<OnlineHomeworkQuestionBean> questionList;
	/**
	 * unitId and bookId are primitives defaulting to 0, while lessonId is a boxed Long that stays
	 * null when unset. OnlineHomeworkQuestionBean keeps all three ids boxed, so copying a null id
	 * from it into unitId or bookId throws NullPointerException on unboxing.
	 */
	private long unitId;
	private Long lessonId;
	private long bookId;

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public ArrayList<OnlineHomeworkQuestionBean> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(ArrayList<OnlineHomeworkQuestionBean> questionList) {
		this.questionList = questionList;
	}

	public long getUnitId() {
		return unitId;
	}

	public void setUnitId(long unitId) {
		this.unitId = unitId;
	}

	public Long getLessonId() {
		return lessonId;
	}

	public void setLessonId(Long lessonId) {
		this.lessonId = lessonId;
	}

	public long getBookId() {
		return bookId;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}
}
