/*
 * Describes one subject by a long id, an int status and a name, plus a select flag.
 */
package com.up360.teacher.android.bean;

public class SubjectBean {

	private long subjectId;
	private int status;
	private String subjectName;
	/**
	 * select defaults to false and changes only through setSelect. It is plain state on the bean
	 * and has no tie to subjectId or status.
	 */
	private boolean select;

	public long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
