/*
 * Contact record mapped to the friends table through the xUtils Table annotation and the
 * EntityBase parent, and also serializable. Every field except headerNum is a string, so flags
 * such as isHxUser and isFrom hold text codes that this class never reads or checks. The getIsFrom
 * and setIsFrom accessors sit among the field declarations, but that placement has no effect on
 * the mapping or on serialization.
 */
package com.up360.teacher.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "friends")
public class FriendsBean extends EntityBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String userName;

	private String userType;

	private String realName;

	private String mobile;

	private String isHxUser;

	private String isFrom;
	
	public String getIsFrom() {
		return isFrom;
	}

	public void setIsFrom(String isFrom) {
		this.isFrom = isFrom;
	}

	private String avatar;

	private String firstLetter;

	private String sex;

	// 好友分类序号 为0时表示没有分组
	private int headerNum;
	
	/**
	 * String companion to headerNum. No code in this class keeps the two in step, so setting one
	 * leaves the other unchanged.
	 */
	private String header;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserType() {
		return userType;
	}

	public String getRealName() {
		return realName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIsHxUser() {
		return isHxUser;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public String getSex() {
		return sex;
	}
	

	/**
	 * Returns 0 for a record whose headerNum was never set, because a primitive int defaults to
	 * zero, so such a record counts as ungrouped.
	 */
	public int getHeaderNum() {
		return headerNum;
	}

	public String getHeader() {
		return header;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setIsHxUser(String isHxUser) {
		this.isHxUser = isHxUser;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
	

	public void setHeaderNum(int headerNum) {
		this.headerNum = headerNum;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
