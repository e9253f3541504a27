/*
 * Pairs an id with a relation text, both strings. No accessor checks or trims its value.
 */
package com.up360.teacher.android.bean;

public class RelationBean {

	private String id;
	private String relation;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}
}
