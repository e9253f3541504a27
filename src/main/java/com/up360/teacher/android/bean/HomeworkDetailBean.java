/*
 * Carries the full detail of one homework: timing strings, subject, type and subtype, book, unit
 * and lesson context, the class list and group, several content lists used by different kinds of
 * homework, and a teacher attachment. It implements Serializable with a fixed version id, and
 * every accessor only stores or returns a field, so which fields are filled depends entirely on
 * the caller. Lists and nested objects are kept by reference and may be null, and numeric ids read
 * 0 when unset.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeworkDetailBean implements Serializable {

	/**
	 * Java serialization checks this value on read, so altering it makes earlier serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Start, release, end and system times are plain strings; comparing them needs parsing outside
	 * this class.
	 */
	private String startTime;
	private String releaseTime;
	private String endTime;
	private String subject;
	private String sysTime;
	private String homeworkContent;
	/**
	 * offHomeworkFlag is a string flag, so callers must compare its text and handle null.
	 */
	private String offHomeworkFlag;
	private String homeworkName;
	/**
	 * hwWrongQuesCnt defaults to 0 and is not derived from questions or questionIds.
	 */
	private int hwWrongQuesCnt;
	/**
	 * The field is spelled calsses and its accessors getCalsses and setCalsses follow that
	 * spelling.
	 */
	private ArrayList<HomeworkClassBean> calsses;
	/**
	 * Type and subtype are free text with no allowed set enforced here.
	 */
	private String homeworkSubType;
	private String homeworkType;
	/**
	 * homeworkId is a long here, wider than the int used for the same name in HomeworkBean.
	 */
	private long homeworkId;
	/**
	 * helpId is a string even though the other ids are longs.
	 */
	private String helpId;
	/**
	 * bookId, unitId and lessonId read 0 when unset, so 0 cannot tell an absent id from a real
	 * one.
	 */
	private long bookId;
	/**
	 * bookGrade and bookTerm are separate from the grade and term fields below; nothing here keeps
	 * them equal.
	 */
	private String bookGrade;
	private String bookTerm;
	private long unitId;
	private String unitName;
	private long lessonId;
	private String lessonName;
	/**
	 * questionIds holds boxed Longs, so unboxing a null element throws NullPointerException.
	 */
	private ArrayList<Long> questionIds;
	/**
	 * The element type is the nested W of ChineseWordLessonBean, stored by reference.
	 */
	private ArrayList<ChineseWordLessonBean.W> words;
	/**
	 * wordType is an int defaulting to 0, not validated against any set of values.
	 */
	private int wordType;
	private String bookName;
	/**
	 * The group is a single HomeworkGroupBean reference and may be null.
	 */
	private HomeworkGroupBean group;
	private String grade;
	/**
	 * microlectureId reads 0 when unset.
	 */
	private long microlectureId;
	/**
	 * The extra English texts come as one EnglishSpeakHomeworkContentTextsBean, which wraps a list
	 * of sentences.
	 */
	private EnglishSpeakHomeworkContentTextsBean englishExtraTexts;
	/**
	 * lessons holds EnglishLessonContentItemIdsBean entries, each with its own unit and lesson ids
	 * that are not checked against unitId or lessonId here.
	 */
	private ArrayList<EnglishLessonContentItemIdsBean> lessons;
	/**
	 * questions is a list of HighFreMisSimpleQuestionBean, separate from questionIds; nothing here
	 * keeps the two in step.
	 */
	private ArrayList<HighFreMisSimpleQuestionBean> questions;
	private String term;
	/**
	 * questionSubCount is a stored number, not the size of any list in this bean.
	 */
	private int questionSubCount;
	/**
	 * teacherAttach is a single attachment reference and may be null.
	 */
	private HomeworkAttachmentBean teacherAttach;
	/**
	 * showTextFlag is an int that defaults to 0 with no range enforced.
	 */
	private int showTextFlag;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSysTime() {
		return sysTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public String getHomeworkContent() {
		return homeworkContent;
	}

	public void setHomeworkContent(String homeworkContent) {
		this.homeworkContent = homeworkContent;
	}

	public String getOffHomeworkFlag() {
		return offHomeworkFlag;
	}

	public void setOffHomeworkFlag(String offHomeworkFlag) {
		this.offHomeworkFlag = offHomeworkFlag;
	}

	public String getHomeworkName() {
		return homeworkName;
	}

	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
	}

	public int getHwWrongQuesCnt() {
		return hwWrongQuesCnt;
	}

	public void setHwWrongQuesCnt(int hwWrongQuesCnt) {
		this.hwWrongQuesCnt = hwWrongQuesCnt;
	}

	public ArrayList<HomeworkClassBean> getCalsses() {
		return calsses;
	}

	public void setCalsses(ArrayList<HomeworkClassBean> calsses) {
		this.calsses = calsses;
	}

	public String getHomeworkSubType() {
		return homeworkSubType;
	}

	public void setHomeworkSubType(String homeworkSubType) {
		this.homeworkSubType = homeworkSubType;
	}

	public String getHomeworkType() {
		return homeworkType;
	}

	public void setHomeworkType(String homeworkType) {
		this.homeworkType = homeworkType;
	}

	public long getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(long homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getHelpId() {
		return helpId;
	}

	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	public long getBookId() {
		return bookId;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public String getBookGrade() {
		return bookGrade;
	}

	public void setBookGrade(String bookGrade) {
		this.bookGrade = bookGrade;
	}

	public String getBookTerm() {
		return bookTerm;
	}

	public void setBookTerm(String bookTerm) {
		this.bookTerm = bookTerm;
	}

	public long getUnitId() {
		return unitId;
	}

	public void setUnitId(long unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public long getLessonId() {
		return lessonId;
	}

	public void setLessonId(long lessonId) {
		this.lessonId = lessonId;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public ArrayList<Long> getQuestionIds() {
		return questionIds;
	}

	public void setQuestionIds(ArrayList<Long> questionIds) {
		this.questionIds = questionIds;
	}

	public ArrayList<ChineseWordLessonBean.W> getWords() {
		return words;
	}

	public void setWords(ArrayList<ChineseWordLessonBean.W> words) {
		this.words = words;
	}

	public int getWordType() {
		return wordType;
	}

	public void setWordType(int wordType) {
		this.wordType = wordType;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public HomeworkGroupBean getGroup() {
		return group;
	}

	public void setGroup(HomeworkGroupBean group) {
		this.group = group;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public long getMicrolectureId() {
		return microlectureId;
	}

	public void setMicrolectureId(long microlectureId) {
		this.microlectureId = microlectureId;
	}

	public EnglishSpeakHomeworkContentTextsBean getEnglishExtraTexts() {
		return englishExtraTexts;
	}

	public void setEnglishExtraTexts(EnglishSpeakHomeworkContentTextsBean englishExtraTexts) {
		this.englishExtraTexts = englishExtraTexts;
	}

	public ArrayList<EnglishLessonContentItemIdsBean> getLessons() {
		return lessons;
	}

	public void setLessons(ArrayList<EnglishLessonContentItemIdsBean> lessons) {
		this.lessons = lessons;
	}

	public ArrayList<HighFreMisSimpleQuestionBean> getQuestions() {
		return questions;
	}

	public void setQuestions(ArrayList<HighFreMisSimpleQuestionBean> questions) {
		this.questions = questions;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public int getQuestionSubCount() {
		return questionSubCount;
	}

	public void setQuestionSubCount(int questionSubCount) {
		this.questionSubCount = questionSubCount;
	}

	public HomeworkAttachmentBean getTeacherAttach() {
		return teacherAttach;
	}

	public void setTeacherAttach(HomeworkAttachmentBean teacherAttach) {
		this.teacherAttach = teacherAttach;
	}

	public int getShowTextFlag() {
		return showTextFlag;
	}

	public void setShowTextFlag(int showTextFlag) {
		this.showTextFlag = showTextFlag;
	}
}
