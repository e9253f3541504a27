/*
 * Groups classes and textbooks under one grade and records an all-or-none class selection state
 * beside a separate selection count and a checked flag. toggle flips only the state; nothing here
 * updates classSelectCount or the classes' own flags, so callers must keep those in step.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GradeBean implements Serializable {

	/**
	 * Java serialization checks this value on read, so altering it makes earlier serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private ArrayList<ClassBean> classes;
	private int classSelectCount;
	/**
	 * The selection state is null until set or toggled.
	 */
	private State classSelectState;
	private String gradeName;
	private String gradeId;
	private ArrayList<OnlineHomeworkTextbookBean> books;
	private String grade;
	private boolean checked;

	public ArrayList<ClassBean> getClasses() {
		return classes;
	}

	public void setClasses(ArrayList<ClassBean> classes) {
		this.classes = classes;
	}

	public int getClassSelectCount() {
		return classSelectCount;
	}

	public void setClassSelectCount(int classSelectCount) {
		this.classSelectCount = classSelectCount;
	}

	public State getClassSelectState() {
		return classSelectState;
	}

	public void setClassSelectState(State classSelectState) {
		this.classSelectState = classSelectState;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public ArrayList<OnlineHomeworkTextbookBean> getBooks() {
		return books;
	}

	public void setBooks(ArrayList<OnlineHomeworkTextbookBean> books) {
		this.books = books;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * Compares only with ALL, so NONE and null both become ALL; for example a fresh bean goes from
	 * null to ALL on the first call and to NONE on the second.
	 */
	public void toggle() {
		classSelectState = classSelectState == State.ALL ? State.NONE : State.ALL;
	}

	/**
	 * Only two states exist, so a partial selection of classes has no value of its own here.
	 */
	public enum State {
		ALL, NONE
	}
}
