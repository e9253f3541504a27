/*
 * Event carrying one int flag for a select-all action, read back through getFlag.
 */
package com.up360.teacher.android.bean.event;

public class EventSelectAll {

	private int flag;

	public EventSelectAll(int flag) {
		this.flag = flag;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
