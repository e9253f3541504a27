/*
 * Holds one entry of the month-day-week wheel, filled through setters. MMddWeekAdapter reads year,
 * month, day and today, and treats a negative year as a blank placeholder; week is stored but
 * never read there.
 */
package com.bigkoo.pickerview.up360;

public class MMddWeekBean {

	private int year;
	private int month;
	private int day;
	private boolean today;
	private String week;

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

	public boolean getToday() {
		return today;
	}

	public void setToday(boolean today) {
		this.today = today;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}
}
