/*
 * Holds a single int point value, which reads 0 until set.
 */
package com.up360.teacher.android.bean;

public class UCoinBean {

	private int point;

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
