/*
 * Describes one reading item: book, unit and lesson ids, book and unit names, term and grade, a
 * read type and a content type, an audio string and a list of PageBean pages. The ids are longs
 * that read 0 when unset, while term, grade and both type fields are strings. It is not
 * Serializable.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class ReadContentBean {

	/**
	 * readTitle is independent of bookName and unitName. Nothing here derives one from the others.
	 */
	private String readTitle;
	private long bookId;
	private String bookName;
	private String term;
	private String grade;
	/**
	 * unitId is a long. It is kept alongside unitName, and nothing here keeps the two in step.
	 */
	private long unitId;
	private String unitName;
	/**
	 * lessonId has no matching name field, unlike book and unit.
	 */
	private long lessonId;
	/**
	 * readType and readContentType are two separate strings. Setting one does not affect the
	 * other.
	 */
	private String readType;
	private long readId;
	private String readContentType;
	/**
	 * audio is a single string for the whole item, apart from any audio the pages carry.
	 */
	private String audio;
	/**
	 * pageList is null until set. Callers that iterate it must check for null, and the list is
	 * stored and returned as given.
	 */
	private ArrayList<PageBean> pageList;

	public String getReadTitle() {
		return readTitle;
	}

	public void setReadTitle(String readTitle) {
		this.readTitle = readTitle;
	}

	public long getBookId() {
		return bookId;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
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

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public long getLessonId() {
		return lessonId;
	}

	public void setLessonId(long lessonId) {
		this.lessonId = lessonId;
	}

	public String getReadType() {
		return readType;
	}

	public void setReadType(String readType) {
		this.readType = readType;
	}

	public long getReadId() {
		return readId;
	}

	public void setReadId(long readId) {
		this.readId = readId;
	}

	public String getReadContentType() {
		return readContentType;
	}

	public void setReadContentType(String readContentType) {
		this.readContentType = readContentType;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public ArrayList<PageBean> getPageList() {
		return pageList;
	}

	public void setPageList(ArrayList<PageBean> pageList) {
		this.pageList = pageList;
	}
}
