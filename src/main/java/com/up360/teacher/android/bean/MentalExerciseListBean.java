/*
 * Describes one exercise and its questions: a main list, an additional list, an overall count, a
 * grade, a name, and the exercise and knowledge ids. The two lists hold the same element type and
 * are set independently. Nothing here keeps allQuestionCount or questionCount in line with the
 * list sizes.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class MentalExerciseListBean {

	/**
	 * An int count, while questionCount below is text; the two are separate fields, and neither is
	 * derived from the lists.
	 */
	private int allQuestionCount;
	private ArrayList<MentalExerciseQuestionBean> questions;
	/**
	 * Null until set, like questions, so a caller combining both lists must check each one for
	 * null.
	 */
	private ArrayList<MentalExerciseQuestionBean> questionsAdditional;
	private String questionGrade;
	private String questionCount;
	private String exerciseName;
	private long exerciseId;
	private long knowledgeId;

	public int getAllQuestionCount() {
		return allQuestionCount;
	}

	public void setAllQuestionCount(int allQuestionCount) {
		this.allQuestionCount = allQuestionCount;
	}

	public ArrayList<MentalExerciseQuestionBean> getQuestions() {
		return questions;
	}

	public void setQuestions(ArrayList<MentalExerciseQuestionBean> questions) {
		this.questions = questions;
	}

	public ArrayList<MentalExerciseQuestionBean> getQuestionsAdditional() {
		return questionsAdditional;
	}

	public void setQuestionsAdditional(ArrayList<MentalExerciseQuestionBean> questionsAdditional) {
		this.questionsAdditional = questionsAdditional;
	}

	public String getQuestionGrade() {
		return questionGrade;
	}

	public void setQuestionGrade(String questionGrade) {
		this.questionGrade = questionGrade;
	}

	public String getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(String questionCount) {
		this.questionCount = questionCount;
	}

	public String getExerciseName() {
		return exerciseName;
	}

	public void setExerciseName(String exerciseName) {
		this.exerciseName = exerciseName;
	}

	public long getExerciseId() {
		return exerciseId;
	}

	public void setExerciseId(long exerciseId) {
		this.exerciseId = exerciseId;
	}

	public long getKnowledgeId() {
		return knowledgeId;
	}

	public void setKnowledgeId(long knowledgeId) {
		this.knowledgeId = knowledgeId;
	}
}
