/*
 * Serializable wrapper around a list of grade entries. The getter returns the stored list itself,
 * or null until it is set.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GradesBean implements Serializable {

	private ArrayList<GradeBean> grades;

	public ArrayList<GradeBean> getGrades() {
		return grades;
	}

	public void setGrades(ArrayList<GradeBean> grades) {
		this.grades = grades;
	}

}
