/*
 * Holds one conversation row with plain accessors and no checks: name, unread count, last time,
 * type, message text and an int avatar.
 */
package com.up360.teacher.android.bean;

public class MyConversation {

	private String name;
	private int unReadNum;
	/**
	 * A long time value whose unit is not fixed here; it reads as 0 when unset.
	 */
	private long lastTime;
	private int type;
	/**
	 * Held as an int here, not as a string.
	 */
	private int avatar;
	private String message;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAvatar() {
		return avatar;
	}

	public void setAvatar(int avatar) {
		this.avatar = avatar;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
