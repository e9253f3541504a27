/*
 * Summarizes one homework assignment: subject, name, times, status, memo, images, target objects,
 * class id lists and several completion figures. It implements Serializable with a fixed version
 * id and holds no logic, so figures such as finishedRate, count, totalCount and unfinishedCount
 * and the expired flag are stored values, not computed from each other or from endTime.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkBean implements Serializable {

	/**
	 * Java serialization checks this value on read, so altering it makes earlier serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String subject;
	/**
	 * objects is a list of HomeworkObejctBean, distinct from the single object string further
	 * down.
	 */
	private ArrayList<HomeworkObejctBean> objects;
	/**
	 * finishedRate is kept as text, so using it as a number needs a parse.
	 */
	private String finishedRate;
	/**
	 * expired is a stored flag; it is not recomputed when endTime changes.
	 */
	private boolean expired;
	/**
	 * count, totalCount and unfinishedCount default to 0 and are not checked against one another.
	 */
	private int count;
	private String homeworkName;
	/**
	 * Times and date are plain strings and are never parsed or compared here.
	 */
	private String endTime;
	private String imageFlag;
	/**
	 * Both id lists hold boxed Longs, so unboxing a null element throws NullPointerException.
	 */
	private ArrayList<Long> xswClassIds;
	private ArrayList<Long> groupClassIds;
	private String memo;
	private int totalCount;
	private int unfinishedCount;
	private String date;
	/**
	 * homeworkId is an int here while HomeworkDetailBean stores it as a long, so moving an id from
	 * that class into this one needs a narrowing cast that loses values beyond the int range.
	 */
	private int homeworkId;
	private String startTime;
	private String object;
	/**
	 * images is kept by reference and may be null when the homework has none set.
	 */
	private ArrayList<HomeworkImageBean> images;
	private String status;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public ArrayList<HomeworkObejctBean> getObjects() {
		return objects;
	}

	public void setObjects(ArrayList<HomeworkObejctBean> objects) {
		this.objects = objects;
	}

	public String getFinishedRate() {
		return finishedRate;
	}

	public void setFinishedRate(String finishedRate) {
		this.finishedRate = finishedRate;
	}

	public boolean isExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getHomeworkName() {
		return homeworkName;
	}

	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getImageFlag() {
		return imageFlag;
	}

	public void setImageFlag(String imageFlag) {
		this.imageFlag = imageFlag;
	}

	public ArrayList<Long> getXswClassIds() {
		return xswClassIds;
	}

	public void setXswClassIds(ArrayList<Long> xswClassIds) {
		this.xswClassIds = xswClassIds;
	}

	public ArrayList<Long> getGroupClassIds() {
		return groupClassIds;
	}

	public void setGroupClassIds(ArrayList<Long> groupClassIds) {
		this.groupClassIds = groupClassIds;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getUnfinishedCount() {
		return unfinishedCount;
	}

	public void setUnfinishedCount(int unfinishedCount) {
		this.unfinishedCount = unfinishedCount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(int homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public ArrayList<HomeworkImageBean> getImages() {
		return images;
	}

	public void setImages(ArrayList<HomeworkImageBean> images) {
		this.images = images;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
