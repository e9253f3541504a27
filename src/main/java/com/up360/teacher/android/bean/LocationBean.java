/*
 * Forms a tree of named, coded locations: each node holds a level, a selected flag and a list of
 * child nodes of the same type.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class LocationBean {

	/**
	 * Null until set, and nothing here checks that a child's level relates to its parent's.
	 */
	private ArrayList<LocationBean> children;
	private String name;
	private int level;
	private boolean selected;
	private String code;

	public ArrayList<LocationBean> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<LocationBean> children) {
		this.children = children;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
