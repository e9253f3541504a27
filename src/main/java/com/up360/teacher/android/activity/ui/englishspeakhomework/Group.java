/*
 * Holds a group of homework items: a type, a WordBean child list that starts empty and grows
 * through addChild, a three-way selection state, a select count and an average score. toggle
 * cycles only the state; the children's flags and childSelectCount are left for callers to update.
 */
package com.up360.teacher.android.activity.ui.englishspeakhomework;

import com.up360.teacher.android.bean.WordBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 作业内容的组元素，包含子项及其选中状态
 * */
public class Group implements Serializable {
	public enum Type {
		WORD, SENTENCE, DIALOG, WORDFILL, WORDDICTATE, SENTENCEDICTATE
	}

	public enum State {
		// 全部已选择，部分已选择，全都未选择
		ALL, PART, NONE
	}
	
	private State childSelectState;//组元素的子元素选中状态   
	private Type type; // 组元素类型
	private ArrayList<WordBean> children = new ArrayList<WordBean>();// 该组元素下的子项集合
	/**
	 * Kept apart from children: neither addChild nor toggle changes it, so it matches the
	 * selection only if callers set it.
	 */
	private int childSelectCount;//子元素的选中数
	private int averageScore;//平均分
	private static final long serialVersionUID = 1L;

	public ArrayList<WordBean> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<WordBean> children) {
		this.children = children;
	}

	public State getChildSelectState() {
		return childSelectState;
	}

	public void setChildSelectState(State childSelectState) {
		this.childSelectState = childSelectState;
	}


	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public int getChildrenCount() {
		return children.size();
	}

	/**
	 * Unlike EnglishItem.getChild, an out-of-range position throws IndexOutOfBoundsException from
	 * the list instead of returning null.
	 */
	public WordBean getChild(int childPosition) {
		return children.get(childPosition);
	}

	public void addChild(WordBean child) {
		children.add(child);
	}

	/**
	 * Only the state field changes here, and a null state stays null.
	 */
	public void toggle() {
		// 在状态ALL和NONE取反，在PART时转到ALL
		if (childSelectState == State.PART) {
			this.childSelectState = State.ALL;
		} else if (childSelectState == State.ALL) {
			this.childSelectState = State.NONE;
		} else if (childSelectState == State.NONE) {
			this.childSelectState = State.ALL;
		}
	}

	public int getChildSelectCount() {
		return childSelectCount;
	}

	public void setChildSelectCount(int childSelectCount) {
		this.childSelectCount = childSelectCount;
	}

	public int getAverageScore() {
		return averageScore;
	}

	public void setAverageScore(int averageScore) {
		this.averageScore = averageScore;
	}
}
