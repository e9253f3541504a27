/*
 * Describes one exercise question with its ids, question and answer images, audio, answer options,
 * a summary, the user's answer and several error statistics. It implements Serializable with a
 * fixed version id and carries no logic, so every value is exactly what a setter last stored. The
 * counters wrongCnt and questionSubWrongCnt and the float wrongRate are separate fields, and none
 * of them is derived from the others here.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ExerciseBean implements Serializable {

	/**
	 * Java serialization checks this value on read, so altering it makes earlier serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private long explainId;
	/**
	 * explainenable is used under that name in the accessor isExplainenable; it defaults to false.
	 */
	private boolean explainenable;
	private String questionImg;
	/**
	 * The MD5 text is only stored here; this class computes and compares no digest.
	 */
	private String questionImgLocalMd5;
	/**
	 * wrongRate is a float with no range enforced, so the scale of its values depends on whoever
	 * sets it.
	 */
	private float wrongRate;
	private int questionSubWrongCnt;
	/**
	 * requestQenerate and questionImg404 are plain flags that default to false and are never
	 * changed by other fields.
	 */
	private boolean requestQenerate;
	private boolean questionImg404;
	/**
	 * questionId and questionSubId are longs that read 0 when unset.
	 */
	private long questionId;
	private long questionSubId;
	private String answerDistribution;
	private String audioPath;
	/**
	 * audioLength defaults to 0 and is not checked against audioPath.
	 */
	private int audioLength;
	private String status;
	private int remindCount;
	/**
	 * The options list of OptionBean is kept by reference and may be null.
	 */
	private ArrayList<OptionBean> answers;
	private String summarize;
	private String image;
	/**
	 * Width and height default to 0, so a ratio taken from them divides by zero while the height
	 * is unset.
	 */
	private int imageWidth;
	private int imageHeight;
	private int wrongCnt;
	/**
	 * userCorrectFlag is a string flag, so callers must test its text and handle null.
	 */
	private String userCorrectFlag;
	/**
	 * Elements are boxed Integers, so unboxing a null element throws NullPointerException.
	 */
	private ArrayList<Integer> userAnswer;

	public long getExplainId() {
		return explainId;
	}

	public void setExplainId(long explainId) {
		this.explainId = explainId;
	}

	public boolean isExplainenable() {
		return explainenable;
	}

	public void setExplainenable(boolean explainenable) {
		this.explainenable = explainenable;
	}

	public String getQuestionImg() {
		return questionImg;
	}

	public void setQuestionImg(String questionImg) {
		this.questionImg = questionImg;
	}

	public String getQuestionImgLocalMd5() {
		return questionImgLocalMd5;
	}

	public void setQuestionImgLocalMd5(String questionImgLocalMd5) {
		this.questionImgLocalMd5 = questionImgLocalMd5;
	}

	public float getWrongRate() {
		return wrongRate;
	}

	public void setWrongRate(float wrongRate) {
		this.wrongRate = wrongRate;
	}

	public int getQuestionSubWrongCnt() {
		return questionSubWrongCnt;
	}

	public void setQuestionSubWrongCnt(int questionSubWrongCnt) {
		this.questionSubWrongCnt = questionSubWrongCnt;
	}

	public boolean isRequestQenerate() {
		return requestQenerate;
	}

	public void setRequestQenerate(boolean requestQenerate) {
		this.requestQenerate = requestQenerate;
	}

	public boolean isQuestionImg404() {
		return questionImg404;
	}

	public void setQuestionImg404(boolean questionImg404) {
		this.questionImg404 = questionImg404;
	}

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	public long getQuestionSubId() {
		return questionSubId;
	}

	public void setQuestionSubId(long questionSubId) {
		this.questionSubId = questionSubId;
	}

	public String getAnswerDistribution() {
		return answerDistribution;
	}

	public void setAnswerDistribution(String answerDistribution) {
		this.answerDistribution = answerDistribution;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public int getAudioLength() {
		return audioLength;
	}

	public void setAudioLength(int audioLength) {
		this.audioLength = audioLength;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getRemindCount() {
		return remindCount;
	}

	public void setRemindCount(int remindCount) {
		this.remindCount = remindCount;
	}

	public ArrayList<OptionBean> getAnswers() {
		return answers;
	}

	public void setAnswers(ArrayList<OptionBean> answers) {
		this.answers = answers;
	}

	public String getSummarize() {
		return summarize;
	}

	public void setSummarize(String summarize) {
		this.summarize = summarize;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public int getWrongCnt() {
		return wrongCnt;
	}

	public void setWrongCnt(int wrongCnt) {
		this.wrongCnt = wrongCnt;
	}

	public String getUserCorrectFlag() {
		return userCorrectFlag;
	}

	public void setUserCorrectFlag(String userCorrectFlag) {
		this.userCorrectFlag = userCorrectFlag;
	}

	public ArrayList<Integer> getUserAnswer() {
		return userAnswer;
	}

	public void setUserAnswer(ArrayList<Integer> userAnswer) {
		this.userAnswer = userAnswer;
	}
}
