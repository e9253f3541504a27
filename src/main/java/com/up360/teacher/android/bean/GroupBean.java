/*
 * Serializable description of one chat group: two separate ids, a fixed name and a custom name, a
 * member count, avatar and manager lists, a class link, a type and a master flag, and the member
 * records. groupId is a long while hxGroupId is a string, so code that looks up a group has to
 * pass the id that matches the side it talks to. userCount is stored on its own and is never
 * computed from members, so the two can differ.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群组相关信息bean 群组成员、、管理员
 */
public class GroupBean implements Serializable {

	private static final long serialVersionUID = 1L;

	// 群组Id(后台服务器使用)
	private long groupId;
	// 群组环信Id
	private String hxGroupId;
	// 群组名称
	private String groupName;
	// 群组名称 自定义
	private String groupNickName;
	// 群组成员数量
	private int userCount;
	// 群组成员头像 组装
	private List<String> avatars;
	// 群组的管理员id
	private List<String> managers;
	// 班级Id
	private int classId;
	// 群聊类别
	private String groupType;
	// 当前登入用户是否是群主
	private String isMaster;

	/**
	 * Full member records. The list is kept apart from managers, which holds only id strings, so a
	 * manager appears in both lists only if the caller put them there.
	 */
	private ArrayList<UserInfoBean> members;

	public int getClassId() {
		return classId;
	}

	public long getGroupId() {
		return groupId;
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

	public void setGroupId(long groupId) {
		this.groupId = groupId;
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

	/**
	 * String flag rather than a boolean, so callers compare it as text. It reads null until set.
	 */
	public String getIsMaster() {
		return isMaster;
	}

	public void setIsMaster(String isMaster) {
		this.isMaster = isMaster;
	}

	public String getGroupNickName() {
		return groupNickName;
	}

	public void setGroupNickName(String groupNickName) {
		this.groupNickName = groupNickName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<String> getManagers() {
		return managers;
	}

	public void setManagers(List<String> managers) {
		this.managers = managers;
	}

	public ArrayList<UserInfoBean> getMembers() {
		return members;
	}

	public void setMembers(ArrayList<UserInfoBean> members) {
		this.members = members;
	}

}
