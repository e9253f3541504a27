/*
 * Holds an integer exists flag and a list of user ids as plain fields; the list stays null until
 * setUserIds is called.
 */
package com.up360.teacher.android.activity.ui.homework2.group;

import java.util.ArrayList;

public class CheckGroupResultBean {

	private int existsFlag;
	private ArrayList<Integer> userIds;

	public int getExistsFlag() {
		return existsFlag;
	}

	public void setExistsFlag(int existsFlag) {
		this.existsFlag = existsFlag;
	}

	public ArrayList<Integer> getUserIds() {
		return userIds;
	}

	public void setUserIds(ArrayList<Integer> userIds) {
		this.userIds = userIds;
	}
}
