/*
 * Holds one selectable block of English homework content (its type, group, unit and lesson ids and
 * names, and a list of WordBean children) together with a three-way selection state and a selected
 * count. setState and toggle keep the children's selected flags and the count in step with the
 * state for ALL and NONE, while PART leaves both untouched. getTypeName maps a Type to its display
 * label. The children list must be set before setState or toggle reach ALL or NONE, since both
 * walk it.
 */
package com.up360.teacher.android.activity.ui.englishspeakhomework;

import com.up360.teacher.android.bean.WordBean;

import java.io.Serializable;
import java.util.ArrayList;

public class EnglishItem implements Serializable {
	/**
	 * Each Type value has its own label, so the final fallback label is reached only for a null
	 * argument.
	 */
	public static String getTypeName(Type type) {
		if (type == Type.WORD) {
			return "口语单词内容";
		} else if (type == Type.SENTENCE) {
			return "口语句子内容";
		} else if (type == Type.DIALOG) {
			return "口语对话内容";
		} else if (type == Type.WORDFILL) {
			return "单词补全内容";
		} else if (type == Type.WORDDICTATE) {
			return "听音拼词内容";
		} else if (type == Type.SENTENCEDICTATE) {
			return "连词成句内容";
		} else if (type == Type.EXTRA) {
			return "课外扩展";
		} else {
			return "英语内容";
		}
	}

	// 用SPEAK 和LISTEN enum表示分组
	public enum Group {
		/**
		 * 口语
		 */
		SPEAK,
		/**
		 * 听力
		 */
		LISTEN
	}

	/**
	 * 英语作业各种内容 单词，句子，对话，单词补全，听音拼词，连词成句，课外扩展
	 */
	public enum Type {
		WORD, SENTENCE, DIALOG, WORDFILL, WORDDICTATE, SENTENCEDICTATE,EXTRA
	}

	/**
	 * 选择状态
	 */
	public enum State {
		// 全部已选择，部分已选择，全都未选择
		ALL, PART, NONE
	}

	private State state;
	private Type type; // 英语各个内容
	private Group group;//英语分组
	private String unitName;// 单元名称
	private long unitId;//单元id
	private String lessonName;// 课名称
	private long lessonId;//课id
	private int selectedCount;// 已选择子选项数目

	private ArrayList<WordBean> children;// 子项集合

	public EnglishItem() {
		super();
	}

	private static final long serialVersionUID = 1L;

	/**
	 * The new state is passed through setState, so the children's flags and selectedCount follow
	 * it; a null state stays null and changes nothing.
	 */
	public void toggle() {
		// 在状态ALL和NONE取反，在PART时转到ALL
		if (state == State.PART) {
			state = State.ALL;
		} else if (state == State.ALL) {
			state = State.NONE;
		} else if (state == State.NONE) {
			state = State.ALL;
		}
		setState(state);
	}



	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
		
		// ALL selects every child, but for DIALOG the count is 1 rather than the child count. A
		// dialog of 5 lines counts as one selection, while 5 words count as 5. PART changes
		// neither the children nor the count.
		if (state == State.ALL) {
			for (int i = 0; i < children.size(); i++) {
				children.get(i).setSelected(true);
			}
			if (this.type == Type.DIALOG) {
				selectedCount = 1;
			} else {
				selectedCount = children.size();
			}
			
		} else if (state == State.NONE) {
			for (int i = 0; i < children.size(); i++) {
				children.get(i).setSelected(false);
			}
			selectedCount = 0;
		}
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public ArrayList<WordBean> getChildren() {
		return children;
	}

	public int getChildrenCount() {
		return children.size();
	}

	/**
	 * Returns null instead of throwing when childPosition is outside 0 to size minus one.
	 */
	public WordBean getChild(int childPosition) {
		if (childPosition >= 0 && childPosition < children.size()) {
			return children.get(childPosition);
		} else {
			return null;
		}
	}

	public void setChildren(ArrayList<WordBean> children) {
		this.children = children;
	}

	public int getSelectedCount() {
		return selectedCount;
	}

	/**
	 * setState overwrites this value whenever the state becomes ALL or NONE, so a value set here
	 * lasts only while the state stays PART or null.
	 */
	public void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public long getLessonId() {
		return lessonId;
	}

	public void setLessonId(long lessonId) {
		this.lessonId = lessonId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public long getUnitId() {
		return unitId;
	}

	public void setUnitId(long unitId) {
		this.unitId = unitId;
	}

}
