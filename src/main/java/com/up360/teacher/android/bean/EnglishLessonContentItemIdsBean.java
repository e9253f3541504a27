/*
 * Identifies one lesson by unit and lesson ids and names, and carries six lists of strings, one
 * each for words, sentences, dialogs, word fills, word dictations and sentence dictations. It
 * implements Serializable with a fixed version id. Every list is stored and returned by reference
 * and stays null until its setter runs, so callers must tell apart an absent list from an empty
 * one.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EnglishLessonContentItemIdsBean implements Serializable {

	/**
	 * Java serialization checks this value on read, so altering it makes earlier serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * unitId and lessonId are primitive longs and read 0 when unset.
	 */
	private long unitId;
	private long lessonId;
	/**
	 * The six lists hold plain strings; the class does not check for duplicates within a list or
	 * overlap between lists.
	 */
	private ArrayList<String> words;
	private ArrayList<String> sentences;
	private ArrayList<String> dialogs;
	private ArrayList<String> wordFills;
	private ArrayList<String> wordDictates;
	private ArrayList<String> sentenceDictates;
	/**
	 * The names are kept beside the ids with no check that they belong to the same unit or lesson.
	 */
	private String lessonName;
	private String unitName;

	public long getUnitId() {
		return unitId;
	}

	public void setUnitId(long unitId) {
		this.unitId = unitId;
	}

	public long getLessonId() {
		return lessonId;
	}

	public void setLessonId(long lessonId) {
		this.lessonId = lessonId;
	}

	public ArrayList<String> getWords() {
		return words;
	}

	public void setWords(ArrayList<String> words) {
		this.words = words;
	}

	public ArrayList<String> getSentences() {
		return sentences;
	}

	public void setSentences(ArrayList<String> sentences) {
		this.sentences = sentences;
	}

	public ArrayList<String> getDialogs() {
		return dialogs;
	}

	public void setDialogs(ArrayList<String> dialogs) {
		this.dialogs = dialogs;
	}

	public ArrayList<String> getWordFills() {
		return wordFills;
	}

	public void setWordFills(ArrayList<String> wordFills) {
		this.wordFills = wordFills;
	}

	public ArrayList<String> getWordDictates() {
		return wordDictates;
	}

	public void setWordDictates(ArrayList<String> wordDictates) {
		this.wordDictates = wordDictates;
	}

	public ArrayList<String> getSentenceDictates() {
		return sentenceDictates;
	}

	public void setSentenceDictates(ArrayList<String> sentenceDictates) {
		this.sentenceDictates = sentenceDictates;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
}
