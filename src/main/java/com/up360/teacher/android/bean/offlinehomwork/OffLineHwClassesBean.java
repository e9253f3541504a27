/*
 * Serializable description of one class for offline homework: numeric id, name, code and sequence
 * number, with getters and setters only.
 */
package com.up360.teacher.android.bean.offlinehomwork;

import java.io.Serializable;

public class OffLineHwClassesBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long classId;
	private String className;
	private String classCode;
	/**
	 * An int with no ordering applied here; any sorting by it is up to the caller.
	 */
	private int classSeq;

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public int getClassSeq() {
		return classSeq;
	}

	public void setClassSeq(int classSeq) {
		this.classSeq = classSeq;
	}
}
