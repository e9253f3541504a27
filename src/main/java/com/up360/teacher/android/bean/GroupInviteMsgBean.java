/*
 * Group join request mapped to the groupInviteMsg table and also serializable. The read and accept
 * states are held as string codes, and insertTime and updateTime as longs. getMessageSatus turns a
 * message's requester id, accept code, names and group into a display line, and picks its wording
 * by whether the viewer sent the request or is handling it.
 */
package com.up360.teacher.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "groupInviteMsg")
public class GroupInviteMsgBean extends EntityBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String userName;

	private String avatar;

	// 表示 是否已读 0：未读 1：已读
	private String isRead;

	private long insertTime;

	private String isfrom;

	// 是否同意group班群加入 0：未处理 1，同意加入 2 拒绝加入
	private String isAccept;

	private String reason;
	
	private String groupId;
	private String groupName;

	private String comes;

	private long updateTime;

	private String action;

	private String noticeId;

	public String getIsRead() {
		return isRead;
	}

	public String getIsAccept() {
		return isAccept;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setIsAccept(String isAccept) {
		this.isAccept = isAccept;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public long getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	public String getIsfrom() {
		return isfrom;
	}

	public void setIsfrom(String isfrom) {
		this.isfrom = isfrom;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getComes() {
		return comes;
	}

	public void setComes(String comes) {
		this.comes = comes;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}

	/**
	 * Reads only uId and the msg argument and never this instance's fields, so it gives the same
	 * result whichever instance it is called on. Any accept code other than the ones handled below
	 * yields an empty string.
	 */
	public String getMessageSatus(String uId, GroupInviteMsgBean msg) {
		// A uId equal to the requester's id means the viewer sent the request, so the text reports
		// the admin's decision. A null uId throws NullPointerException here.
		if (uId.equals(msg.getUserId())) {
			// equals is called on the stored code, so a null isAccept throws NullPointerException.
			// A pending code 0 is not handled in this branch and falls through to the empty
			// string.
			if (msg.getIsAccept().equals("1")) {
				return msg.getGroupName() + "管理员同意了你的请求";
			} else if (msg.getIsAccept().equals("2")) {
				return msg.getGroupName() + "管理员拒绝了你的请求";
			}
		} else {
			// Here the viewer is the handler: codes 1 and 2 describe the viewer's own decision,
			// and code 0 shows the pending request. For example, userName A and groupName B with
			// code 0 give A请求加入B.
			if (msg.getIsAccept().equals("1")) {
				return "您同意了" + msg.getUserName() + "的请求";
			} else if (msg.getIsAccept().equals("2")) {
				return "您拒绝了" + msg.getUserName() + "的请求";
			} else if (msg.getIsAccept().equals("0")) {
				return msg.getUserName() + "请求加入" + msg.getGroupName();
			}
		}
		// Reached for an unrecognised code, or when the sender views their own request while it is
		// still pending.
		return "";
	}

}
