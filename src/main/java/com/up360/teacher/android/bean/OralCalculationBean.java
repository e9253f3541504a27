/*
 * Models a tree from one class: each node may hold knowledges and exercises lists of the same
 * type, so nesting goes as deep as the data does. Each node carries both exerciseId and
 * knowledgeId, along with content, lesson name, status, a count and a showContent flag.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OralCalculationBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long exerciseId;
	private String content;
	/**
	 * Both child lists are null until set, so a walk over the tree must null-check them at every
	 * level. Java serialization of the root writes every nested node.
	 */
	private ArrayList<OralCalculationBean> knowledges;
	private ArrayList<OralCalculationBean> exercises;
	private long knowledgeId;
	private String lessonName;
	private String status;
	private boolean showContent;
	private int count;

	public long getExerciseId() {
		return exerciseId;
	}

	public void setExerciseId(long exerciseId) {
		this.exerciseId = exerciseId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<OralCalculationBean> getKnowledges() {
		return knowledges;
	}

	public void setKnowledges(ArrayList<OralCalculationBean> knowledges) {
		this.knowledges = knowledges;
	}

	public ArrayList<OralCalculationBean> getExercises() {
		return exercises;
	}

	public void setExercises(ArrayList<OralCalculationBean> exercises) {
		this.exercises = exercises;
	}

	public long getKnowledgeId() {
		return knowledgeId;
	}

	public void setKnowledgeId(long knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isShowContent() {
		return showContent;
	}

	public void setShowContent(boolean showContent) {
		this.showContent = showContent;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
