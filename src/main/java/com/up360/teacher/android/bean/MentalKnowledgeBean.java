/*
 * Models a selection tree of knowledge points and their exercises. The outer bean holds a list of
 * knowledge points, each knowledge point holds its exercises, and both nested levels carry a
 * selected flag. Only the two nested levels are serializable; the outer bean does not implement
 * Serializable. No method updates a parent's selected flag or selectedCount when an exercise's
 * flag changes, so callers must keep them consistent.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MentalKnowledgeBean {

	private ArrayList<MentalKnowledgeBean.KnowledgesBean> knowledges;

	public ArrayList<MentalKnowledgeBean.KnowledgesBean> getKnowledges() {
		return knowledges;
	}

	public void setKnowledges(ArrayList<MentalKnowledgeBean.KnowledgesBean> knowledges) {
		this.knowledges = knowledges;
	}

	public static class KnowledgesBean implements Serializable {

		private static final long serialVersionUID = 1L;

		private boolean selected;
		private String knowledgeName;
		private ArrayList<ExercisesBean> exercises;
		private long knowledgeId;
		/**
		 * Stored as given, not counted from the exercises list; for example, marking two of three
		 * exercises selected leaves this at its old value until setSelectedCount(2) is called.
		 */
		private int selectedCount;
		/**
		 * Also a stored value, independent of the questionCount held by each exercise.
		 */
		private int questionCount;

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public String getKnowledgeName() {
			return knowledgeName;
		}

		public void setKnowledgeName(String knowledgeName) {
			this.knowledgeName = knowledgeName;
		}

		public ArrayList<ExercisesBean> getExercises() {
			return exercises;
		}

		public void setExercises(ArrayList<ExercisesBean> exercises) {
			this.exercises = exercises;
		}

		public long getKnowledgeId() {
			return knowledgeId;
		}

		public void setKnowledgeId(long knowledgeId) {
			this.knowledgeId = knowledgeId;
		}

		public int getSelectedCount() {
			return selectedCount;
		}

		public void setSelectedCount(int selectedCount) {
			this.selectedCount = selectedCount;
		}

		public int getQuestionCount() {
			return questionCount;
		}

		public void setQuestionCount(int questionCount) {
			this.questionCount = questionCount;
		}

		public static class ExercisesBean implements Serializable {

			private static final long serialVersionUID = 1L;

			private String exerciseName;
			private int questionCount;
			private long exerciseId;
			/**
			 * Defaults to false for a newly built exercise.
			 */
			private boolean selected;

			public String getExerciseName() {
				return exerciseName;
			}

			public void setExerciseName(String exerciseName) {
				this.exerciseName = exerciseName;
			}

			public int getQuestionCount() {
				return questionCount;
			}

			public void setQuestionCount(int questionCount) {
				this.questionCount = questionCount;
			}

			public long getExerciseId() {
				return exerciseId;
			}

			public void setExerciseId(long exerciseId) {
				this.exerciseId = exerciseId;
			}

			public boolean isSelected() {
				return selected;
			}

			public void setSelected(boolean selected) {
				this.selected = selected;
			}
		}
	}
}
