/*
 * Wraps a flat list of MentalExerciseQuestionBean items, with no knowledge-point grouping, as a
 * Serializable holder with one accessor pair.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.List;

public class MentalQuestionsListBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private List<MentalExerciseQuestionBean> questions;

	public void setQuestions(List<MentalExerciseQuestionBean> questions) {
		this.questions = questions;
	}

	public List<MentalExerciseQuestionBean> getQuestions() {
		return questions;
	}

}
