/*
 * Wraps a single int count, which is 0 until set.
 */
package com.up360.teacher.android.bean;

public class OnlineHomeworkTodayBean {

	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
