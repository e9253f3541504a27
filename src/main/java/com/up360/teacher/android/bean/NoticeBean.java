/*
 * Represents a notice with its title, content, image, type, sender details, target classes and id
 * lists, and is marked as an xUtils entity mapped to a table named Notice. It is also
 * Serializable, so every field's type must serialize for an instance to be written, including the
 * ClassBean elements of classes. The accessors store and return fields as given, with no copying
 * or checks.
 */
package com.up360.teacher.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The table name here is the one the xUtils database layer uses for this type, so renaming it
 * points storage at a different table.
 */
@Table(name = "Notice")
public class NoticeBean extends EntityBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	/**
	 * Its elements must be Serializable for a NoticeBean to serialize, since the list is an
	 * instance field.
	 */
	private ArrayList<ClassBean> classes;
	private String image;
	private int noticeType;
	/**
	 * The list holds boxed Long elements, so it may contain null entries that would throw when
	 * unboxed to long.
	 */
	private ArrayList<Long> objectIds;
	private ArrayList<Long> teacherIds;
	/**
	 * A primitive long that reads as 0 when unset, while classId and userId below are kept as
	 * strings.
	 */
	private long noticeId;
	private String className;
	/**
	 * A string rather than a boolean, so callers must compare its text.
	 */
	private String isAccept;
	private String objects;
	private String status;
	/**
	 * sendStatus is an int while status above is a string; they are separate fields, set
	 * independently.
	 */
	private int sendStatus;
	private String sendTime;
	private String contentId;
	private long sendUserId;
	private String sendAvatar;
	private String sendRealName;
	/**
	 * Separate from image, so setting one does not set the other.
	 */
	private String imageThumb;
	private String objectType;
	private String classId;
	private String userId;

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

	public ArrayList<ClassBean> getClasses() {
		return classes;
	}

	public void setClasses(ArrayList<ClassBean> classes) {
		this.classes = classes;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public ArrayList<Long> getObjectIds() {
		return objectIds;
	}

	public void setObjectIds(ArrayList<Long> objectIds) {
		this.objectIds = objectIds;
	}

	public ArrayList<Long> getTeacherIds() {
		return teacherIds;
	}

	public void setTeacherIds(ArrayList<Long> teacherIds) {
		this.teacherIds = teacherIds;
	}

	public long getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(long noticeId) {
		this.noticeId = noticeId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getIsAccept() {
		return isAccept;
	}

	public void setIsAccept(String isAccept) {
		this.isAccept = isAccept;
	}

	public String getObjects() {
		return objects;
	}

	public void setObjects(String objects) {
		this.objects = objects;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public long getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(long sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getSendAvatar() {
		return sendAvatar;
	}

	public void setSendAvatar(String sendAvatar) {
		this.sendAvatar = sendAvatar;
	}

	public String getSendRealName() {
		return sendRealName;
	}

	public void setSendRealName(String sendRealName) {
		this.sendRealName = sendRealName;
	}

	public String getImageThumb() {
		return imageThumb;
	}

	public void setImageThumb(String imageThumb) {
		this.imageThumb = imageThumb;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
