/*
 * Wraps a single list of IndexModuleItemInfo items, returned by reference and null until set.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class HomeSchoolModuleList {

	private ArrayList<IndexModuleItemInfo> moduleList;

	public ArrayList<IndexModuleItemInfo> getModuleList() {
		return moduleList;
	}

	public void setModuleList(ArrayList<IndexModuleItemInfo> moduleList) {
		this.moduleList = moduleList;
	}
}
