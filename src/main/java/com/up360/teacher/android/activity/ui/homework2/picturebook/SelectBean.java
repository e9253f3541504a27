/*
 * Plain mutable item with a select flag, a name, an int id, and grade and term strings. Every
 * field is false, 0 or null until set.
 */
package com.up360.teacher.android.activity.ui.homework2.picturebook;

public class SelectBean {

	private boolean select;
	private String name;
	private int id;
	private String grade;
	private String term;

	public boolean isSelect() {
		return select;
	}

	/**
	 * Sets only this item's flag; clearing other items for a single choice is left to the caller.
	 */
	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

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
}
