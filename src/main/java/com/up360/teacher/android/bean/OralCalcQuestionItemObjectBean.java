/*
 * Holds one item with a type code, a value, a position, the user's answer and the expected answer.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;

public class OralCalcQuestionItemObjectBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private String value;
	private int pos;
	/**
	 * The two answers are stored side by side and nothing here compares them; pos and type default
	 * to 0.
	 */
	private String useranswer;
	private String answer;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	public String getUseranswer() {
		return useranswer;
	}

	public void setUseranswer(String useranswer) {
		this.useranswer = useranswer;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
