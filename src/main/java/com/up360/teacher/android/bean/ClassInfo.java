/*
 * Serializable record of a class id and name with two subtitle strings; classId reads 0 and the
 * strings read null until set.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class ClassInfo implements Serializable {

	/**
	 * Fixed version id for Java serialization; changing it breaks reading instances written
	 * earlier.
	 */
	private static final long serialVersionUID = 1L;

	private String toSubTitle;
	private String fromSubTitle;
	private long classId;
	private String className;

	public String getToSubTitle() {
		return toSubTitle;
	}

	public void setToSubTitle(String toSubTitle) {
		this.toSubTitle = toSubTitle;
	}

	public String getFromSubTitle() {
		return fromSubTitle;
	}

	public void setFromSubTitle(String fromSubTitle) {
		this.fromSubTitle = fromSubTitle;
	}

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
}
