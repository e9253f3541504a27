/*
 * Collects the state of one homework being put together: book, unit and lesson ids, subject,
 * grade, term and name, plus two question lists. Both lists start empty, and the add methods
 * append to them in place. The setters instead swap in the caller's list object itself, so later
 * changes to that list show up here too.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineArticleBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Initialised here so the add and clear methods work on a fresh instance; a null passed to a
	 * setter would make those methods throw NullPointerException.
	 */
	private ArrayList<HighFreMisQuestionBean> highFreMisQuestions = new ArrayList<>();
	private long lessonId;
	private ArrayList<OnlineHomeworkQuestionBean> selectedHomeworks = new ArrayList<>();
	private long bookId;
	private int questionSubCount;
	private String subject;
	private String grade;
	private long unitId;
	private String homeworkName;
	private String term;
	private String bookName;

	public ArrayList<HighFreMisQuestionBean> getHighFreMisQuestions() {
		return highFreMisQuestions;
	}

	public void setHighFreMisQuestions(ArrayList<HighFreMisQuestionBean> highFreMisQuestions) {
		this.highFreMisQuestions = highFreMisQuestions;
	}

	public long getLessonId() {
		return lessonId;
	}

	public void setLessonId(long lessonId) {
		this.lessonId = lessonId;
	}

	public ArrayList<OnlineHomeworkQuestionBean> getSelectedHomeworks() {
		return selectedHomeworks;
	}

	public void setSelectedHomeworks(ArrayList<OnlineHomeworkQuestionBean> selectedHomeworks) {
		this.selectedHomeworks = selectedHomeworks;
	}

	public long getBookId() {
		return bookId;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public int getQuestionSubCount() {
		return questionSubCount;
	}

	public void setQuestionSubCount(int questionSubCount) {
		this.questionSubCount = questionSubCount;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public long getUnitId() {
		return unitId;
	}

	public void setUnitId(long unitId) {
		this.unitId = unitId;
	}

	public String getHomeworkName() {
		return homeworkName;
	}

	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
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

	public void addSelectedHomeworks(OnlineHomeworkQuestionBean question) {
		selectedHomeworks.add(question);
	}

	/** Callers hand back the whole selection (the preview's list, the select screen's article): it replaces the kept one, so each question is kept once. */
	public void addAllSelectedHomeworks(ArrayList<OnlineHomeworkQuestionBean> questions) {
		// The copy comes first because callers may pass this bean's own list. With three selected
		// questions, the copy holds three, clear empties the field and addAll puts the three back;
		// clearing first would leave zero. A null argument throws NullPointerException from the
		// copy constructor.
		ArrayList<OnlineHomeworkQuestionBean> all = new ArrayList<>(questions);
		selectedHomeworks.clear();
		selectedHomeworks.addAll(all);
	}

	public void clearSelectedHomeworks() {
		selectedHomeworks.clear();
	}

	public void addHighFreMisQuestion(HighFreMisQuestionBean question) {
		highFreMisQuestions.add(question);
	}

	/**
	 * 换课本或年级时调用：清空课本、单元、课时和已选的题，年级、科目和作业名保留。
	 */
	public void clear() {
		bookId = 0;
		bookName = null;
		term = null;
		unitId = 0;
		lessonId = 0;
		questionSubCount = 0;
		// Clearing in place means any list obtained earlier from a getter also turns empty.
		selectedHomeworks.clear();
		highFreMisQuestions.clear();
	}
}
