/*
 * Groups one Chinese character's data: a ChineseWordBean, its WordRulesBean and a domain string.
 */
package com.up360.teacher.android.bean;

public class CharacterSingleDetailBean {

	private ChineseWordBean word;
	private WordRulesBean wordRules;
	private String domain;

	public ChineseWordBean getWord() {
		return word;
	}

	public void setWord(ChineseWordBean word) {
		this.word = word;
	}

	public WordRulesBean getWordRules() {
		return wordRules;
	}

	public void setWordRules(WordRulesBean wordRules) {
		this.wordRules = wordRules;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * Static nested pair of rules: an int difficulty level and a float stroke speed. Both are 0
	 * until set, and neither class here is Serializable.
	 */
	public static class WordRulesBean {

		private int difficultyLevel;
		private float strokeSpeed;

		public int getDifficultyLevel() {
			return difficultyLevel;
		}

		public void setDifficultyLevel(int difficultyLevel) {
			this.difficultyLevel = difficultyLevel;
		}

		public float getStrokeSpeed() {
			return strokeSpeed;
		}

		public void setStrokeSpeed(float strokeSpeed) {
			this.strokeSpeed = strokeSpeed;
		}
	}
}
