package com.up360.teacher.android.activity.ui.homework2.online;

import java.io.Serializable;
import java.util.ArrayList;

public class ExerciseH5Bean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subject;
	private ArrayList<Long> allQuestionsId;
	private ArrayList<Long> selectedQuestionsId;
	private int currentQuestionIndex;
	private String homeworkType;
	private long questionId;
	private int isShowRightAnswer;
	private long questionSubId;
	private long currentStudentId;
	private ArrayList<H5StudentBean> students;
	private long homeworkId;
	private String userId;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public ArrayList<Long> getAllQuestionsId() {
		return allQuestionsId;
	}

	public void setAllQuestionsId(ArrayList<Long> allQuestionsId) {
		this.allQuestionsId = allQuestionsId;
	}

	public ArrayList<Long> getSelectedQuestionsId() {
		return selectedQuestionsId;
	}

	public void setSelectedQuestionsId(ArrayList<Long> selectedQuestionsId) {
		this.selectedQuestionsId = selectedQuestionsId;
	}

	public int getCurrentQuestionIndex() {
		return currentQuestionIndex;
	}

	public void setCurrentQuestionIndex(int currentQuestionIndex) {
		this.currentQuestionIndex = currentQuestionIndex;
	}

	public String getHomeworkType() {
		return homeworkType;
	}

	public void setHomeworkType(String homeworkType) {
		this.homeworkType = homeworkType;
	}

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public int getIsShowRightAnswer() {
		return isShowRightAnswer;
	}

	public void setIsShowRightAnswer(int isShowRightAnswer) {
		this.isShowRightAnswer = isShowRightAnswer;
	}

	public long getQuestionSubId() {
		return questionSubId;
	}

	public void setQuestionSubId(long questionSubId) {
		this.questionSubId = questionSubId;
	}

	/** A new, empty entry for one student (the class list fills one per finished student). */
	public H5StudentBean getStudentBean() {
		return new H5StudentBean();
	}

	public long getCurrentStudentId() {
		return currentStudentId;
	}

	public void setCurrentStudentId(long currentStudentId) {
		this.currentStudentId = currentStudentId;
	}

	public ArrayList<H5StudentBean> getStudents() {
		return students;
	}

	public void setStudents(ArrayList<H5StudentBean> students) {
		this.students = students;
	}

	public long getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(long homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public static class H5StudentBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private long id;
		private String finishTime;
		private String className;
		private String name;
		private int noCorrentCount;
		private int wrongPraxisCount;
		private long score;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getFinishTime() {
			return finishTime;
		}

		public void setFinishTime(String finishTime) {
			this.finishTime = finishTime;
		}

		public String getClassName() {
			return className;
		}

		public void setClassName(String className) {
			this.className = className;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getNoCorrentCount() {
			return noCorrentCount;
		}

		public void setNoCorrentCount(int noCorrentCount) {
			this.noCorrentCount = noCorrentCount;
		}

		public int getWrongPraxisCount() {
			return wrongPraxisCount;
		}

		public void setWrongPraxisCount(int wrongPraxisCount) {
			this.wrongPraxisCount = wrongPraxisCount;
		}

		public long getScore() {
			return score;
		}

		public void setScore(long score) {
			this.score = score;
		}
	}
}
