/*
 * Serializable wrapper around one list of sentence strings, stored and returned by reference and
 * null until set.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EnglishSpeakHomeworkContentTextsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<String> sentences;

	public ArrayList<String> getSentences() {
		return sentences;
	}

	public void setSentences(ArrayList<String> sentences) {
		this.sentences = sentences;
	}
}
