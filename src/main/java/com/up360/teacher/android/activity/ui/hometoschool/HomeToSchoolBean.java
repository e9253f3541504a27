/*
 * Plain data holder for one row: a notice type, a resource id, title, summary, last notice id,
 * new-message count, url and time. Each field is read and written through a getter and setter,
 * with no checks or derived values.
 */
package com.up360.teacher.android.activity.ui.hometoschool;

public class HomeToSchoolBean {

	private int noticeType;
	private int resId;
	private String title;
	private String summary;
	/**
	 * Until they are set, the numeric fields read as zero and the string fields as null.
	 */
	private long lastNoticeId;
	private int newMsgCount;
	private String url;
	private String time;

	public int getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public long getLastNoticeId() {
		return lastNoticeId;
	}

	public void setLastNoticeId(long lastNoticeId) {
		this.lastNoticeId = lastNoticeId;
	}

	public int getNewMsgCount() {
		return newMsgCount;
	}

	public void setNewMsgCount(int newMsgCount) {
		this.newMsgCount = newMsgCount;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
