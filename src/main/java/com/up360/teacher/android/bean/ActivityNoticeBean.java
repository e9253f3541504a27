/*
 * Holds one activity notice as plain fields with getters and setters. It extends the xUtils
 * EntityBase and is marked Serializable. Times, the count and the share flag stay as strings and
 * are not parsed here.
 */
package com.up360.teacher.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import java.io.Serializable;

public class ActivityNoticeBean extends EntityBase implements Serializable {

	/**
	 * A fixed id keeps the serialized form's version stable when fields change. Without it the
	 * computed id would shift, and older serialized copies would fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String isShare;
	/**
	 * isRead is an int while isShare is a String; this class converts neither.
	 */
	private int isRead;
	/**
	 * Primitive fields default to 0, so a notice whose id was never set reads as activityId 0.
	 */
	private long activityId;
	private String name;
	private String releaseTime;
	private String userId;
	private String url;
	private String image;
	private String keyword;
	private String startTime;
	private String endTime;
	private String count;

	public String getIsShare() {
		return isShare;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
