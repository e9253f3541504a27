/*
 * Holds one Chinese character or word entry as plain strings plus two lists of Ext items, with no
 * logic beyond getters and setters that store and return each value exactly as given. Nothing here
 * parses or validates the string fields, so values such as strokesNum, learned or handworkFlag
 * stay text, and any caller that needs a number or a boolean must convert them itself and handle
 * null. The lists are kept by reference, so a change made through a list returned by getExtList or
 * getExtLessonList also shows in this object.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class ChineseWordBean {

	/**
	 * sound1 is kept under that name as a plain string; like every field here it stays null until
	 * its setter is called.
	 */
	private String sound1;
	private String wordName;
	/**
	 * Stroke data, median data and median parts are opaque strings; this class never reads their
	 * format, so any splitting or decoding happens in the code that consumes them.
	 */
	private String strokeData;
	private String medianData;
	/**
	 * learned is a string, not a boolean, so comparisons must be made on its text value.
	 */
	private String learned;
	private String phrases;
	private String sentencesClass;
	private String sentencesExtra;
	/**
	 * extList and extLessonList share the Ext element type but are independent lists; either may
	 * be null while the other is set.
	 */
	private ArrayList<Ext> extList;
	private ArrayList<Ext> extLessonList;
	private String handworkFlag;
	private String pinyin;
	private String radicals;
	/**
	 * The stroke count is stored as text; converting it to an int needs a parse that fails on null
	 * or non-numeric values.
	 */
	private String strokesNum;
	private String structureName;
	private String audio;
	private String medianParts;
	private String pinyinSpell;
	private String stroke;
	private String writingTips;
	private String strokeAudios;

	public String getSound1() {
		return sound1;
	}

	public void setSound1(String sound1) {
		this.sound1 = sound1;
	}

	public String getWordName() {
		return wordName;
	}

	public void setWordName(String wordName) {
		this.wordName = wordName;
	}

	public String getStrokeData() {
		return strokeData;
	}

	public void setStrokeData(String strokeData) {
		this.strokeData = strokeData;
	}

	public String getMedianData() {
		return medianData;
	}

	public void setMedianData(String medianData) {
		this.medianData = medianData;
	}

	public String getLearned() {
		return learned;
	}

	public void setLearned(String learned) {
		this.learned = learned;
	}

	public String getPhrases() {
		return phrases;
	}

	public void setPhrases(String phrases) {
		this.phrases = phrases;
	}

	public String getSentencesClass() {
		return sentencesClass;
	}

	public void setSentencesClass(String sentencesClass) {
		this.sentencesClass = sentencesClass;
	}

	public String getSentencesExtra() {
		return sentencesExtra;
	}

	public void setSentencesExtra(String sentencesExtra) {
		this.sentencesExtra = sentencesExtra;
	}

	public ArrayList<Ext> getExtList() {
		return extList;
	}

	/**
	 * The given list is stored as is, without a copy, so the caller and this bean share it
	 * afterwards.
	 */
	public void setExtList(ArrayList<Ext> extList) {
		this.extList = extList;
	}

	public ArrayList<Ext> getExtLessonList() {
		return extLessonList;
	}

	public void setExtLessonList(ArrayList<Ext> extLessonList) {
		this.extLessonList = extLessonList;
	}

	public String getHandworkFlag() {
		return handworkFlag;
	}

	public void setHandworkFlag(String handworkFlag) {
		this.handworkFlag = handworkFlag;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getRadicals() {
		return radicals;
	}

	public void setRadicals(String radicals) {
		this.radicals = radicals;
	}

	public String getStrokesNum() {
		return strokesNum;
	}

	public void setStrokesNum(String strokesNum) {
		this.strokesNum = strokesNum;
	}

	public String getStructureName() {
		return structureName;
	}

	public void setStructureName(String structureName) {
		this.structureName = structureName;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getMedianParts() {
		return medianParts;
	}

	public void setMedianParts(String medianParts) {
		this.medianParts = medianParts;
	}

	public String getPinyinSpell() {
		return pinyinSpell;
	}

	public void setPinyinSpell(String pinyinSpell) {
		this.pinyinSpell = pinyinSpell;
	}

	public String getStroke() {
		return stroke;
	}

	public void setStroke(String stroke) {
		this.stroke = stroke;
	}

	public String getWritingTips() {
		return writingTips;
	}

	public void setWritingTips(String writingTips) {
		this.writingTips = writingTips;
	}

	public String getStrokeAudios() {
		return strokeAudios;
	}

	public void setStrokeAudios(String strokeAudios) {
		this.strokeAudios = strokeAudios;
	}

	/**
	 * Ext is a static nested class, so an instance needs no enclosing ChineseWordBean; it holds
	 * three strings with the same store-and-return accessors.
	 */
	public static class Ext {

		private String content;
		private String image;
		private String typeName;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}
	}
}
