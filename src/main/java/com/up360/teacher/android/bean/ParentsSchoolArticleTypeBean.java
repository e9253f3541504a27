/*
 * Pairs a long typeId with a typeName string. Neither setter checks its value, and typeId reads 0
 * until it is set.
 */
package com.up360.teacher.android.bean;

public class ParentsSchoolArticleTypeBean {

	private long typeId;
	private String typeName;

	public long getTypeId() {
		return typeId;
	}

	public void setTypeId(long typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
