/*
 * Groups question previews by knowledge point: the outer bean holds a grade and a list of entries,
 * and each entry pairs a knowledge id and an exercise id with its question list and count. Both
 * levels are serializable, and the element type of questions must be serializable too for a whole
 * bean to be written.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MentalQuestionsPreviewBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<MentalQuestionsPreviewBean.MentalPriviewKnwoledgeBean> knowledges;
	/**
	 * Kept as text at the outer level only; the entries carry no grade of their own.
	 */
	private String questionGrade;

	public ArrayList<MentalQuestionsPreviewBean.MentalPriviewKnwoledgeBean> getKnowledges() {
		return knowledges;
	}

	public void setKnowledges(ArrayList<MentalQuestionsPreviewBean.MentalPriviewKnwoledgeBean> knowledges) {
		this.knowledges = knowledges;
	}

	public String getQuestionGrade() {
		return questionGrade;
	}

	public void setQuestionGrade(String questionGrade) {
		this.questionGrade = questionGrade;
	}

	public static class MentalPriviewKnwoledgeBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private long exerciseId;
		private ArrayList<MentalExerciseQuestionBean> questions;
		private long knowledgeId;
		/**
		 * Stored independently of questions, so it can differ from questions.size() unless the
		 * caller sets both together.
		 */
		private int questionCount;

		public long getExerciseId() {
			return exerciseId;
		}

		public void setExerciseId(long exerciseId) {
			this.exerciseId = exerciseId;
		}

		public ArrayList<MentalExerciseQuestionBean> getQuestions() {
			return questions;
		}

		public void setQuestions(ArrayList<MentalExerciseQuestionBean> questions) {
			this.questions = questions;
		}

		public long getKnowledgeId() {
			return knowledgeId;
		}

		public void setKnowledgeId(long knowledgeId) {
			this.knowledgeId = knowledgeId;
		}

		public int getQuestionCount() {
			return questionCount;
		}

		public void setQuestionCount(int questionCount) {
			this.questionCount = questionCount;
		}
	}
}
