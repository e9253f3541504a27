/*
 * Holds one textbook unit with its id, name, a select flag and three lesson lists: lessons,
 * outClassLessons and inClassLessons.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class OnlineHomeworkTextbookUnitBean {

	private long unitId;
	private String unitName;
	/**
	 * All three lists are null until set, and each is set on its own. Nothing here keeps lessons
	 * equal to the other two combined or stops one lesson object from sitting in more than one
	 * list.
	 */
	private ArrayList<OnlineHomeworkTextbookLessonBean> lessons;
	private boolean select;
	private ArrayList<OnlineHomeworkTextbookLessonBean> outClassLessons;
	private ArrayList<OnlineHomeworkTextbookLessonBean> inClassLessons;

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

	public ArrayList<OnlineHomeworkTextbookLessonBean> getLessons() {
		return lessons;
	}

	public void setLessons(ArrayList<OnlineHomeworkTextbookLessonBean> lessons) {
		this.lessons = lessons;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public ArrayList<OnlineHomeworkTextbookLessonBean> getOutClassLessons() {
		return outClassLessons;
	}

	public void setOutClassLessons(ArrayList<OnlineHomeworkTextbookLessonBean> outClassLessons) {
		this.outClassLessons = outClassLessons;
	}

	public ArrayList<OnlineHomeworkTextbookLessonBean> getInClassLessons() {
		return inClassLessons;
	}

	public void setInClassLessons(ArrayList<OnlineHomeworkTextbookLessonBean> inClassLessons) {
		this.inClassLessons = inClassLessons;
	}
}
