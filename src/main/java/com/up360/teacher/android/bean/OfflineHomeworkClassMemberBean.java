/*
 * Holds one class member's name, id, status and attached work, plus a played flag that changes
 * only through its setter.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class OfflineHomeworkClassMemberBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String realName;
	/**
	 * A String here, whereas OnlineHomeworkClassMemberBean keeps userId as a long, so matching
	 * members across the two beans needs a conversion.
	 */
	private String userId;
	private String status;
	/**
	 * Null until set, and soundPlayed starts false on each new instance.
	 */
	private OfflineHomeworkAttachmentBean studentAttach;
	private boolean soundPlayed;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public OfflineHomeworkAttachmentBean getStudentAttach() {
		return studentAttach;
	}

	public void setStudentAttach(OfflineHomeworkAttachmentBean studentAttach) {
		this.studentAttach = studentAttach;
	}

	public boolean isSoundPlayed() {
		return soundPlayed;
	}

	public void setSoundPlayed(boolean soundPlayed) {
		this.soundPlayed = soundPlayed;
	}
}
