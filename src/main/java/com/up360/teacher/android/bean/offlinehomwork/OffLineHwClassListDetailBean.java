/*
 * Models a per-class completion summary for offline homework in three levels. The outer object
 * holds the class list, an analysis flag and today's finish count. Each ClassesBean holds one
 * class's counts and its students, and each StudentBean holds one student's id, name, score and
 * status. The two nested types are Serializable, so a class or a student can be put into an Intent
 * or Bundle; the outer type is not.
 */
package com.up360.teacher.android.bean.offlinehomwork;

import java.io.Serializable;
import java.util.ArrayList;

public class OffLineHwClassListDetailBean {

	/**
	 * Null until set, not an empty list, so check for null before iterating.
	 */
	private ArrayList<ClassesBean> classes;
	/**
	 * Plain int flag; this class puts no limits on its values.
	 */
	private int haveAnalysisFlag;
	private int todayFinishCount;

	public ArrayList<ClassesBean> getClasses() {
		return classes;
	}

	public void setClasses(ArrayList<ClassesBean> classes) {
		this.classes = classes;
	}

	public int getHaveAnalysisFlag() {
		return haveAnalysisFlag;
	}

	public void setHaveAnalysisFlag(int haveAnalysisFlag) {
		this.haveAnalysisFlag = haveAnalysisFlag;
	}

	public int getTodayFinishCount() {
		return todayFinishCount;
	}

	public void setTodayFinishCount(int todayFinishCount) {
		this.todayFinishCount = todayFinishCount;
	}

	public static class ClassesBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private String className;
		private int finishCount;
		private int publishCount;
		/**
		 * A long id; 0 is the value left when the field was never set.
		 */
		private long classId;
		private ArrayList<StudentBean> students;
		private int unfinishCount;

		public String getClassName() {
			return className;
		}

		public void setClassName(String className) {
			this.className = className;
		}

		public int getFinishCount() {
			return finishCount;
		}

		public void setFinishCount(int finishCount) {
			this.finishCount = finishCount;
		}

		public int getPublishCount() {
			return publishCount;
		}

		public void setPublishCount(int publishCount) {
			this.publishCount = publishCount;
		}

		public long getClassId() {
			return classId;
		}

		public void setClassId(long classId) {
			this.classId = classId;
		}

		public ArrayList<StudentBean> getStudents() {
			return students;
		}

		public void setStudents(ArrayList<StudentBean> students) {
			this.students = students;
		}

		public int getUnfinishCount() {
			return unfinishCount;
		}

		public void setUnfinishCount(int unfinishCount) {
			this.unfinishCount = unfinishCount;
		}

		public static class StudentBean implements Serializable {

			private static final long serialVersionUID = 1L;

			private long userId;
			/**
			 * Score is kept as a string, so it may hold text as well as digits; parse it before
			 * doing arithmetic.
			 */
			private String score;
			private String realName;
			private String status;

			public long getUserId() {
				return userId;
			}

			public void setUserId(long userId) {
				this.userId = userId;
			}

			public String getScore() {
				return score;
			}

			public void setScore(String score) {
				this.score = score;
			}

			public String getRealName() {
				return realName;
			}

			public void setRealName(String realName) {
				this.realName = realName;
			}

			public String getStatus() {
				return status;
			}

			public void setStatus(String status) {
				this.status = status;
			}
		}
	}
}
