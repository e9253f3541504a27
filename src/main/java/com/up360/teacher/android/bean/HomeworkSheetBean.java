/*
 * Models a homework sheet as a three-level serializable tree: the sheet holds a list of per-class
 * summaries, and each summary holds its class name, id and a list of homework rows. Each row
 * carries one homework's id, name, type, subject, times, counts and status, plus a head flag and
 * head title. The accessors only store and return references, so lists passed in are shared with
 * the caller rather than copied, and any level may be null until set.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkSheetBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, so a reader must treat a null list and an empty list as separate cases.
	 */
	private ArrayList<HomeworkSummaryListBean> homeworkSummaryList;

	public ArrayList<HomeworkSummaryListBean> getHomeworkSummaryList() {
		return homeworkSummaryList;
	}

	public void setHomeworkSummaryList(ArrayList<HomeworkSummaryListBean> homeworkSummaryList) {
		this.homeworkSummaryList = homeworkSummaryList;
	}

	/**
	 * Static nested, so each per-class entry can be created and serialized without an outer
	 * HomeworkSheetBean instance.
	 */
	public static class HomeworkSummaryListBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private ArrayList<HomeworkSheetBean.HomeworkSummaryListBean.SummaryListBean> summaryList;
		private String className;
		/**
		 * Held as a long, so an unset id reads as 0.
		 */
		private long classId;

		public ArrayList<HomeworkSheetBean.HomeworkSummaryListBean.SummaryListBean> getSummaryList() {
			return summaryList;
		}

		public void setSummaryList(ArrayList<HomeworkSheetBean.HomeworkSummaryListBean.SummaryListBean> summaryList) {
			this.summaryList = summaryList;
		}

		public String getClassName() {
			return className;
		}

		public void setClassName(String className) {
			this.className = className;
		}

		public long getClassId() {
			return classId;
		}

		public void setClassId(long classId) {
			this.classId = classId;
		}

		/**
		 * One row per homework, with no logic of its own; its className shares only a name with
		 * the enclosing summary's field, and nothing here keeps the two in step.
		 */
		public static class SummaryListBean implements Serializable {

			private static final long serialVersionUID = 1L;

			/**
			 * Defaults to false, so a row is not a head unless setHead(true) is called.
			 */
			private boolean head;
			private String subject;
			private String className;
			private long homeworkId;
			/**
			 * The counts here are strings, not ints, so they may hold any text and must be parsed
			 * before arithmetic.
			 */
			private String finishCount;
			private String homeworkType;
			private String homeworkName;
			private String startTime;
			private String endTime;
			private String publishCount;
			/**
			 * The only numeric status in the row; an unset status reads as 0.
			 */
			private int homeworkStatus;
			private String specialFlg;
			private String headTitle;

			public boolean isHead() {
				return head;
			}

			public void setHead(boolean head) {
				this.head = head;
			}

			public String getSubject() {
				return subject;
			}

			public void setSubject(String subject) {
				this.subject = subject;
			}

			public String getClassName() {
				return className;
			}

			public void setClassName(String className) {
				this.className = className;
			}

			public long getHomeworkId() {
				return homeworkId;
			}

			public void setHomeworkId(long homeworkId) {
				this.homeworkId = homeworkId;
			}

			public String getFinishCount() {
				return finishCount;
			}

			public void setFinishCount(String finishCount) {
				this.finishCount = finishCount;
			}

			public String getHomeworkType() {
				return homeworkType;
			}

			public void setHomeworkType(String homeworkType) {
				this.homeworkType = homeworkType;
			}

			public String getHomeworkName() {
				return homeworkName;
			}

			public void setHomeworkName(String homeworkName) {
				this.homeworkName = homeworkName;
			}

			public String getStartTime() {
				return startTime;
			}

			public void setStartTime(String startTime) {
				this.startTime = startTime;
			}

			public String getEndTime() {
				return endTime;
			}

			public void setEndTime(String endTime) {
				this.endTime = endTime;
			}

			public String getPublishCount() {
				return publishCount;
			}

			public void setPublishCount(String publishCount) {
				this.publishCount = publishCount;
			}

			public int getHomeworkStatus() {
				return homeworkStatus;
			}

			public void setHomeworkStatus(int homeworkStatus) {
				this.homeworkStatus = homeworkStatus;
			}

			public String getSpecialFlg() {
				return specialFlg;
			}

			public void setSpecialFlg(String specialFlg) {
				this.specialFlg = specialFlg;
			}

			public String getHeadTitle() {
				return headTitle;
			}

			public void setHeadTitle(String headTitle) {
				this.headTitle = headTitle;
			}
		}
	}
}
