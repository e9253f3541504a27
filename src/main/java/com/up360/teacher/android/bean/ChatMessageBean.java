/*
 * Serializable description of one chat. It holds the user, a numeric chat type, the conversation
 * and target names, the target avatar, an optional ClassInfo and a group id string.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class ChatMessageBean implements Serializable {

	/**
	 * A fixed version id keeps serialized copies readable across field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String userId;
	private int chatType;
	private String conversationName;
	private String toConversavtionName;
	private String toAvatar;
	/**
	 * Serializing a bean with this set succeeds only if the ClassInfo object is itself
	 * Serializable; null always serializes.
	 */
	private ClassInfo classInfo;
	private String groupId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getChatType() {
		return chatType;
	}

	public void setChatType(int chatType) {
		this.chatType = chatType;
	}

	public String getConversationName() {
		return conversationName;
	}

	public void setConversationName(String conversationName) {
		this.conversationName = conversationName;
	}

	public String getToConversavtionName() {
		return toConversavtionName;
	}

	public void setToConversavtionName(String toConversavtionName) {
		this.toConversavtionName = toConversavtionName;
	}

	public String getToAvatar() {
		return toAvatar;
	}

	public void setToAvatar(String toAvatar) {
		this.toAvatar = toAvatar;
	}

	public ClassInfo getClassInfo() {
		return classInfo;
	}

	public void setClassInfo(ClassInfo classInfo) {
		this.classInfo = classInfo;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
