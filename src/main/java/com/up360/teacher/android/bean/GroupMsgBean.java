/*
 * Group notice mapped to the groupMsg table and also serializable, holding a title, group name,
 * body, sender name, read flag, source and notice id, plus insertTime as a long. Every flag is a
 * string, so the read state is compared as text and not as a boolean.
 */
package com.up360.teacher.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 群通知
 * 
 */
@Table(name = "groupMsg")
public class GroupMsgBean extends EntityBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	private String groupName;

	private String content;

	/**
	 * Primitive long, so a notice whose time was never set reads as 0.
	 */
	private long insertTime;

	/**
	 * String flag that this class only stores. Its codes come from whoever sets it.
	 */
	private String isRead;

	private String sendName;

	private String isfrom;

	private String noticeId;

	public String getTitle() {
		return title;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getContent() {
		return content;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public String getIsRead() {
		return isRead;
	}

	public String getSendName() {
		return sendName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public String getIsfrom() {
		return isfrom;
	}

	public void setIsfrom(String isfrom) {
		this.isfrom = isfrom;
	}

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

}
