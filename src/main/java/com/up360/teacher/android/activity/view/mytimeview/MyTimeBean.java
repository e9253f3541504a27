/*
 * Mutable holder for a date and time split into year, month, day, hour and minute, plus an int
 * flag and a time string; the setters do no validation or conversion, and no field is checked
 * against another.
 */
package com.up360.teacher.android.activity.view.mytimeview;

public class MyTimeBean {

	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int flag;
	/**
	 * Stored on its own and never derived from or kept in step with the numeric fields.
	 */
	private String time;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
