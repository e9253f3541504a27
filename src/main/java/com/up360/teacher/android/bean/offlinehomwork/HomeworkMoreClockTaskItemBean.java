/*
 * Describes one day entry of a clock task: its date strings, month and day labels, weekday text,
 * and two flags for weekend and today.
 */
package com.up360.teacher.android.bean.offlinehomwork;

public class HomeworkMoreClockTaskItemBean {

	private String dates;
	/**
	 * Primitive booleans default to false, so an entry whose flags were never set counts as
	 * neither a weekend nor today.
	 */
	private boolean weekEnds;
	private String weekDays;
	private String month;
	private String days;
	private boolean today;

	public String getDates() {
		return dates;
	}

	public void setDates(String dates) {
		this.dates = dates;
	}

	public boolean isWeekEnds() {
		return weekEnds;
	}

	public void setWeekEnds(boolean weekEnds) {
		this.weekEnds = weekEnds;
	}

	public String getWeekDays() {
		return weekDays;
	}

	public void setWeekDays(String weekDays) {
		this.weekDays = weekDays;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public boolean isToday() {
		return today;
	}

	public void setToday(boolean today) {
		this.today = today;
	}
}
