/*
 * Holds one lesson entry with its lesson, book and unit ids, names, status, a reading id and two
 * display flags. It is not Serializable.
 */
package com.up360.teacher.android.bean;

public class OnlineHomeworkTextbookLessonBean {

	/**
	 * lessonId and bookId are boxed and may be null, while unitId and readId are primitives
	 * defaulting to 0.
	 */
	private Long lessonId;
	private String lessonName;
	/**
	 * Both flags default to false and change only through their setters.
	 */
	private boolean selectLocal;
	private boolean showUnit;
	private long readId;
	/**
	 * Kept apart from lessonName and unitName; nothing here fills one from another.
	 */
	private String name;
	private String unitName;
	private String status;
	private Long bookId;
	private long unitId;

	public Long getLessonId() {
		return lessonId;
	}

	public void setLessonId(Long lessonId) {
		this.lessonId = lessonId;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public boolean isSelectLocal() {
		return selectLocal;
	}

	public void setSelectLocal(boolean selectLocal) {
		this.selectLocal = selectLocal;
	}

	public boolean isShowUnit() {
		return showUnit;
	}

	public void setShowUnit(boolean showUnit) {
		this.showUnit = showUnit;
	}

	public long getReadId() {
		return readId;
	}

	public void setReadId(long readId) {
		this.readId = readId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getBookId() {
		return bookId;
	}

	public void setBookId(Long bookId) {
		this.bookId = bookId;
	}

	public long getUnitId() {
		return unitId;
	}

	public void setUnitId(long unitId) {
		this.unitId = unitId;
	}
}
