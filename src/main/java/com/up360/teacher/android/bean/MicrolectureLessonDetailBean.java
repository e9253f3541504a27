/*
 * Pairs one micro-lecture's metadata with its list of QuestionBean entries; it is not
 * Serializable, though the MicrolectureLessonBean it holds is.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class MicrolectureLessonDetailBean {

	private MicrolectureLessonBean microlecture;
	private ArrayList<QuestionBean> questions;

	public MicrolectureLessonBean getMicrolecture() {
		return microlecture;
	}

	public void setMicrolecture(MicrolectureLessonBean microlecture) {
		this.microlecture = microlecture;
	}

	public ArrayList<QuestionBean> getQuestions() {
		return questions;
	}

	public void setQuestions(ArrayList<QuestionBean> questions) {
		this.questions = questions;
	}
}
