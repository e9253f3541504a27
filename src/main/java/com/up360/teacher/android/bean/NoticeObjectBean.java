/*
 * Holds one notice or system message as a flat serializable record. It carries ids, types and
 * subtypes, title and content, sender details, confirmation and receipt counts, an attachment,
 * homework details, a URL, a version string and module ids. Fields are only stored and returned;
 * no accessor derives one value from another or validates input. The attach field holds an
 * AttachmentBean, which must itself be Serializable for a whole instance to be written.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class NoticeObjectBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String systemType;
	private String updateTime;
	/**
	 * Null until set, so readers must check it before use.
	 */
	private AttachmentBean attach;
	/**
	 * A string, not a boolean, so callers compare its text.
	 */
	private String isUpdatedAfterSend;
	private String status;
	private long noticeId;
	/**
	 * type is a string while noticeType and noticeSubType below are ints, and each is set on its
	 * own.
	 */
	private String type;
	private int noticeType;
	private int noticeSubType;
	private String title;
	private String content;
	private String sendTime;
	private String confirmStatus;
	private String senderAvatar;
	private String senderRealName;
	private String systemMsgType;
	private String buttonName;
	/**
	 * A long that reads as 0 when unset; nothing here ties it to moduleId or noticeId.
	 */
	private long businessId;
	private String homeworkType;
	/**
	 * The homework status and end time are kept as strings, so a reader parses them before
	 * comparing.
	 */
	private String homeworkStatus;
	private String homeworkEndTime;
	/**
	 * allRecvCnt is an int while confirmedRecvCnt below is a string, so a ratio such as 3 of 10
	 * confirmed needs confirmedRecvCnt parsed to an int first.
	 */
	private int allRecvCnt;
	private String studentInfo;
	private String confirmedRecvCnt;
	/**
	 * A primitive boolean, so unlike the string flags it cannot be null; it defaults to false.
	 */
	private boolean typeSend;
	private String url;
	/**
	 * Held as free text; nothing here parses it or compares it as a version.
	 */
	private String androidVersion;
	/**
	 * moduleId is a long and moduleCode a string; they are independent, and neither is checked
	 * against the other.
	 */
	private long moduleId;
	private String moduleCode;

	public String getSystemType() {
		return systemType;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public AttachmentBean getAttach() {
		return attach;
	}

	public void setAttach(AttachmentBean attach) {
		this.attach = attach;
	}

	public String getIsUpdatedAfterSend() {
		return isUpdatedAfterSend;
	}

	public void setIsUpdatedAfterSend(String isUpdatedAfterSend) {
		this.isUpdatedAfterSend = isUpdatedAfterSend;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(long noticeId) {
		this.noticeId = noticeId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public int getNoticeSubType() {
		return noticeSubType;
	}

	public void setNoticeSubType(int noticeSubType) {
		this.noticeSubType = noticeSubType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getConfirmStatus() {
		return confirmStatus;
	}

	public void setConfirmStatus(String confirmStatus) {
		this.confirmStatus = confirmStatus;
	}

	public String getSenderAvatar() {
		return senderAvatar;
	}

	public void setSenderAvatar(String senderAvatar) {
		this.senderAvatar = senderAvatar;
	}

	public String getSenderRealName() {
		return senderRealName;
	}

	public void setSenderRealName(String senderRealName) {
		this.senderRealName = senderRealName;
	}

	public String getSystemMsgType() {
		return systemMsgType;
	}

	public void setSystemMsgType(String systemMsgType) {
		this.systemMsgType = systemMsgType;
	}

	public String getButtonName() {
		return buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public long getBusinessId() {
		return businessId;
	}

	public void setBusinessId(long businessId) {
		this.businessId = businessId;
	}

	public String getHomeworkType() {
		return homeworkType;
	}

	public void setHomeworkType(String homeworkType) {
		this.homeworkType = homeworkType;
	}

	public String getHomeworkStatus() {
		return homeworkStatus;
	}

	public void setHomeworkStatus(String homeworkStatus) {
		this.homeworkStatus = homeworkStatus;
	}

	public String getHomeworkEndTime() {
		return homeworkEndTime;
	}

	public void setHomeworkEndTime(String homeworkEndTime) {
		this.homeworkEndTime = homeworkEndTime;
	}

	public int getAllRecvCnt() {
		return allRecvCnt;
	}

	public void setAllRecvCnt(int allRecvCnt) {
		this.allRecvCnt = allRecvCnt;
	}

	public String getStudentInfo() {
		return studentInfo;
	}

	public void setStudentInfo(String studentInfo) {
		this.studentInfo = studentInfo;
	}

	public String getConfirmedRecvCnt() {
		return confirmedRecvCnt;
	}

	public void setConfirmedRecvCnt(String confirmedRecvCnt) {
		this.confirmedRecvCnt = confirmedRecvCnt;
	}

	public boolean isTypeSend() {
		return typeSend;
	}

	public void setTypeSend(boolean typeSend) {
		this.typeSend = typeSend;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAndroidVersion() {
		return androidVersion;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	public long getModuleId() {
		return moduleId;
	}

	public void setModuleId(long moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}
}
