/*
 * Holds the list of RulesBean entries and looks one up by level.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ScoreRuleBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<RulesBean> rules;

	public ArrayList<RulesBean> getRules() {
		return rules;
	}

	public void setRules(ArrayList<RulesBean> rules) {
		this.rules = rules;
	}

	/**
	 * 按得分等级取规则，没有该等级时返回 null。
	 */
	public RulesBean getRules(int scoreLevel) {
		if (rules != null) {
			for (RulesBean rule : rules) {
				// The int is turned into text and compared exactly, and the first matching entry
				// wins. An entry whose level is null is skipped, because equals returns false for
				// null.
				if (String.valueOf(scoreLevel).equals(rule.getScoreLevel())) {
					return rule;
				}
			}
		}
		return null;
	}
}
