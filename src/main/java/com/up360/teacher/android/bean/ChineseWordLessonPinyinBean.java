/*
 * Groups the pinyin content of a lesson, namely a list of pages, a domain string, a list of
 * ChineseWordBean entries and a rules object, each stored and returned by reference without
 * checks.
 */
package com.up360.teacher.android.bean;

import java.util.ArrayList;

public class ChineseWordLessonPinyinBean {

	private ArrayList<PageBean> pinYinPages;
	private String domain;
	private ArrayList<ChineseWordBean> pinYins;
	/**
	 * The rules field reuses the nested WordRulesBean type of CharacterSingleDetailBean, so
	 * changes to that nested type change what this bean holds.
	 */
	private CharacterSingleDetailBean.WordRulesBean wordRules;

	public ArrayList<PageBean> getPinYinPages() {
		return pinYinPages;
	}

	public void setPinYinPages(ArrayList<PageBean> pinYinPages) {
		this.pinYinPages = pinYinPages;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public ArrayList<ChineseWordBean> getPinYins() {
		return pinYins;
	}

	public void setPinYins(ArrayList<ChineseWordBean> pinYins) {
		this.pinYins = pinYins;
	}

	public CharacterSingleDetailBean.WordRulesBean getWordRules() {
		return wordRules;
	}

	public void setWordRules(CharacterSingleDetailBean.WordRulesBean wordRules) {
		this.wordRules = wordRules;
	}
}
