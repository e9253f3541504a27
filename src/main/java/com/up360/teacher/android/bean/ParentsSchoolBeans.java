/*
 * Wraps a list of ParentsSchoolBean items. getContents returns the stored list itself, or null
 * when none was set.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class ParentsSchoolBeans {

	private ArrayList<ParentsSchoolBean> contents;

	public ArrayList<ParentsSchoolBean> getContents() {
		return contents;
	}

	public void setContents(ArrayList<ParentsSchoolBean> contents) {
		this.contents = contents;
	}
}
