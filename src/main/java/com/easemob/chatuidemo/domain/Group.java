/*
 * Extends the chat library's group with display data (member count, avatar list, group type, hx
 * group id, class id), all set through plain setters. The name lives in this class's own field, so
 * the overridden getter and setter bypass any name the superclass keeps.
 */
package com.easemob.chatuidemo.domain;

import com.easemob.chat.EMGroup;

import java.util.List;

public class Group extends EMGroup{
	
	private int userCount;
	private List<String> avatars;
	private String groupType;
	private String hxGroupId;
	private int classId;
	private String GroupName;
	public int getClassId() {
		return classId;
	}
	@Override
	public String getGroupName() {
		return GroupName;
	}
	public String getGroupType() {
		return groupType;
	}
	public String getHxGroupId() {
		return hxGroupId;
	}
	public int getUserCount() {
		return userCount;
	}
	public List<String> getAvatars() {
		return avatars;
	}
	public void setClassId(int classId) {
		this.classId = classId;
	}
	@Override
	public void setGroupName(String groupName) {
		GroupName = groupName;
	}
	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}
	public void setHxGroupId(String hxGroupId) {
		this.hxGroupId = hxGroupId;
	}
	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}
	public void setAvatars(List<String> avatars) {
		this.avatars = avatars;
	}

	public Group(String username) {
		super(username);
	}

	/**
	 * The hash is derived from the inherited username: a username hashing to 3 gives 51. A null
	 * username would throw here.
	 */
	@Override
	public int hashCode() {
		return getUsername().hashCode()*17;
	}

}
