/*
 * Serializable holder of one list of MicrolectureLessonBean entries with a getter and setter. No
 * serialVersionUID is declared, so Java computes one.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MicrolectureBookBean implements Serializable {
	private ArrayList<MicrolectureLessonBean> microlectures;

	public ArrayList<MicrolectureLessonBean> getMicrolectures() {
		return microlectures;
	}

	public void setMicrolectures(ArrayList<MicrolectureLessonBean> microlectures) {
		this.microlectures = microlectures;
	}
}
