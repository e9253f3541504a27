/*
 * Holds one class's offline homework results: a count of unfinished members, the needClassAvgScore
 * string, and a list of OfflineHomeworkClassMemberBean users. unfinishedCount is set directly and
 * is not computed from the users list.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OfflineHomeworkClassBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int unfinishedCount;
	private String needClassAvgScore;
	private ArrayList<OfflineHomeworkClassMemberBean> users;

	public int getUnfinishedCount() {
		return unfinishedCount;
	}

	public void setUnfinishedCount(int unfinishedCount) {
		this.unfinishedCount = unfinishedCount;
	}

	public ArrayList<OfflineHomeworkClassMemberBean> getUsers() {
		return users;
	}

	public void setUsers(ArrayList<OfflineHomeworkClassMemberBean> users) {
		this.users = users;
	}

	public String getNeedClassAvgScore() {
		return needClassAvgScore;
	}

	public void setNeedClassAvgScore(String needClassAvgScore) {
		this.needClassAvgScore = needClassAvgScore;
	}

}
