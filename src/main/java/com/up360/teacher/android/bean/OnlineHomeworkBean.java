/*
 * Carries one homework record with a wide field set: names and times, class and group targets,
 * scores and error counts, book, unit and lesson ids, reading and English speaking content, and an
 * attached teacher file. Every instance field is private with a plain getter and setter, so no
 * value is checked or derived here. It implements Serializable, so Java serialization of an
 * instance also writes every non-null object field. Any such field object whose class does not
 * implement Serializable makes the write fail with NotSerializableException.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineHomeworkBean implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException. If the value is kept, Java serialization tolerates added or removed
	 * fields, and fields missing from the stream take their defaults.
	 */
	private static final long serialVersionUID = 1L;

	private String homeworkName;
	/**
	 * The time fields are plain Strings whose format is not checked here, so comparing or parsing
	 * them is left to the caller.
	 */
	private String finishTime;
	private String score;
	private long usedTime;
	private int errorCnt;
	private String level;
	private String revisedErrorCnt;
	private String homeworkContent;
	private OfflineHomeworkAttachmentBean teacherAttach;
	private String offHomeworkFlag;
	private String sysTime;
	/**
	 * Named calsses to match its accessors; holds per-class detail objects and is null until set.
	 */
	private ArrayList<OnlineHomeworkDetailClassBean> calsses;
	private long homeworkId;
	private String startTime;
	private String endTime;
	private String releaseTime;
	/**
	 * An int here, while homeworkType and homeworkSubType are Strings; nothing in this class ties
	 * the three together.
	 */
	private int homeworkItemType;
	private int todoHwCount;
	private String homeworkType;
	private String homeworkSubType;
	private String subject;
	private String finishCount;
	private String publishCount;
	/**
	 * Null until set, like every other object field here, since nothing initialises them.
	 */
	private HomeworkGroupBean group;
	private int questionCount;
	private int requireTime;
	private int requireScore;
	private long exerciseId;
	private String type;
	private String grade;
	/**
	 * Null until set; the getter returns the stored list itself, so changes made through it alter
	 * this bean's state.
	 */
	private ArrayList<Long> questionIds;
	private String scoreLevelType;
	private String remindFlag;
	private int hwWrongQuesCnt;
	private String helpId;
	/**
	 * bookId, unitId and lessonId are boxed and may be null, unlike homeworkId, exerciseId, readId
	 * and imageId, which are primitives defaulting to 0. Unboxing a null one into a long throws
	 * NullPointerException.
	 */
	private Long bookId;
	private Long unitId;
	private String unitName;
	private Long lessonId;
	/**
	 * A single String rather than a list, so any splitting into separate paragraph indexes happens
	 * outside this class.
	 */
	private String paragraphIndexs;
	private String readType;
	private String lessonName;
	private long readId;
	/**
	 * Null until set, unlike the lists in OnlineArticleBean, which start empty.
	 */
	private ArrayList<PageBean> pageList;
	private String bookGrade;
	private String bookName;
	private String bookTerm;
	private String readContentType;
	private OnlineHomeworkDetailPartStudentsBean partStudents;
	/**
	 * unitSeq is an int and unitSeqName a String, each set on its own, so they can disagree.
	 */
	private int unitSeq;
	private String unitSeqName;
	private String request;
	/**
	 * image and imageId are stored separately with no link kept between them; imageId defaults to
	 * 0.
	 */
	private String image;
	private long imageId;
	/**
	 * Separate from bookTerm, as grade is from bookGrade; setting one of a pair never updates the
	 * other.
	 */
	private String term;
	/**
	 * The English id holder and text holder are two separate objects, each null until set.
	 */
	private EnglishSpeakHomeworkContentIdsBean englishNonExtraIds;
	private EnglishSpeakHomeworkContentTextsBean englishExtraTexts;
	/**
	 * A String here but an int in OnlineArticleBean, so copying between the two needs
	 * Integer.parseInt or String.valueOf. parseInt throws NumberFormatException on null or
	 * non-numeric text.
	 */
	private String questionSubCount;

	public String getHomeworkName() {
		return homeworkName;
	}

	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public long getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(long usedTime) {
		this.usedTime = usedTime;
	}

	public int getErrorCnt() {
		return errorCnt;
	}

	public void setErrorCnt(int errorCnt) {
		this.errorCnt = errorCnt;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getRevisedErrorCnt() {
		return revisedErrorCnt;
	}

	public void setRevisedErrorCnt(String revisedErrorCnt) {
		this.revisedErrorCnt = revisedErrorCnt;
	}

	public String getHomeworkContent() {
		return homeworkContent;
	}

	public void setHomeworkContent(String homeworkContent) {
		this.homeworkContent = homeworkContent;
	}

	public OfflineHomeworkAttachmentBean getTeacherAttach() {
		return teacherAttach;
	}

	public void setTeacherAttach(OfflineHomeworkAttachmentBean teacherAttach) {
		this.teacherAttach = teacherAttach;
	}

	public String getOffHomeworkFlag() {
		return offHomeworkFlag;
	}

	public void setOffHomeworkFlag(String offHomeworkFlag) {
		this.offHomeworkFlag = offHomeworkFlag;
	}

	public String getSysTime() {
		return sysTime;
	}

	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}

	public ArrayList<OnlineHomeworkDetailClassBean> getCalsses() {
		return calsses;
	}

	public void setCalsses(ArrayList<OnlineHomeworkDetailClassBean> calsses) {
		this.calsses = calsses;
	}

	public long getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(long homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public int getHomeworkItemType() {
		return homeworkItemType;
	}

	public void setHomeworkItemType(int homeworkItemType) {
		this.homeworkItemType = homeworkItemType;
	}

	public int getTodoHwCount() {
		return todoHwCount;
	}

	public void setTodoHwCount(int todoHwCount) {
		this.todoHwCount = todoHwCount;
	}

	public String getHomeworkType() {
		return homeworkType;
	}

	public void setHomeworkType(String homeworkType) {
		this.homeworkType = homeworkType;
	}

	public String getHomeworkSubType() {
		return homeworkSubType;
	}

	public void setHomeworkSubType(String homeworkSubType) {
		this.homeworkSubType = homeworkSubType;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getFinishCount() {
		return finishCount;
	}

	public void setFinishCount(String finishCount) {
		this.finishCount = finishCount;
	}

	public String getPublishCount() {
		return publishCount;
	}

	public void setPublishCount(String publishCount) {
		this.publishCount = publishCount;
	}

	public HomeworkGroupBean getGroup() {
		return group;
	}

	public void setGroup(HomeworkGroupBean group) {
		this.group = group;
	}

	public int getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	public int getRequireTime() {
		return requireTime;
	}

	public void setRequireTime(int requireTime) {
		this.requireTime = requireTime;
	}

	public int getRequireScore() {
		return requireScore;
	}

	public void setRequireScore(int requireScore) {
		this.requireScore = requireScore;
	}

	public long getExerciseId() {
		return exerciseId;
	}

	public void setExerciseId(long exerciseId) {
		this.exerciseId = exerciseId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public ArrayList<Long> getQuestionIds() {
		return questionIds;
	}

	public void setQuestionIds(ArrayList<Long> questionIds) {
		this.questionIds = questionIds;
	}

	public String getScoreLevelType() {
		return scoreLevelType;
	}

	public void setScoreLevelType(String scoreLevelType) {
		this.scoreLevelType = scoreLevelType;
	}

	public String getRemindFlag() {
		return remindFlag;
	}

	public void setRemindFlag(String remindFlag) {
		this.remindFlag = remindFlag;
	}

	public int getHwWrongQuesCnt() {
		return hwWrongQuesCnt;
	}

	public void setHwWrongQuesCnt(int hwWrongQuesCnt) {
		this.hwWrongQuesCnt = hwWrongQuesCnt;
	}

	public String getHelpId() {
		return helpId;
	}

	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}

	public Long getBookId() {
		return bookId;
	}

	public void setBookId(Long bookId) {
		this.bookId = bookId;
	}

	public Long getUnitId() {
		return unitId;
	}

	public void setUnitId(Long unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public Long getLessonId() {
		return lessonId;
	}

	public void setLessonId(Long lessonId) {
		this.lessonId = lessonId;
	}

	public String getParagraphIndexs() {
		return paragraphIndexs;
	}

	public void setParagraphIndexs(String paragraphIndexs) {
		this.paragraphIndexs = paragraphIndexs;
	}

	public String getReadType() {
		return readType;
	}

	public void setReadType(String readType) {
		this.readType = readType;
	}

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public long getReadId() {
		return readId;
	}

	public void setReadId(long readId) {
		this.readId = readId;
	}

	public ArrayList<PageBean> getPageList() {
		return pageList;
	}

	public void setPageList(ArrayList<PageBean> pageList) {
		this.pageList = pageList;
	}

	public String getBookGrade() {
		return bookGrade;
	}

	public void setBookGrade(String bookGrade) {
		this.bookGrade = bookGrade;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookTerm() {
		return bookTerm;
	}

	public void setBookTerm(String bookTerm) {
		this.bookTerm = bookTerm;
	}

	public String getReadContentType() {
		return readContentType;
	}

	public void setReadContentType(String readContentType) {
		this.readContentType = readContentType;
	}

	public OnlineHomeworkDetailPartStudentsBean getPartStudents() {
		return partStudents;
	}

	public void setPartStudents(OnlineHomeworkDetailPartStudentsBean partStudents) {
		this.partStudents = partStudents;
	}

	public int getUnitSeq() {
		return unitSeq;
	}

	public void setUnitSeq(int unitSeq) {
		this.unitSeq = unitSeq;
	}

	public String getUnitSeqName() {
		return unitSeqName;
	}

	public void setUnitSeqName(String unitSeqName) {
		this.unitSeqName = unitSeqName;
	}

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public long getImageId() {
		return imageId;
	}

	public void setImageId(long imageId) {
		this.imageId = imageId;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public EnglishSpeakHomeworkContentIdsBean getEnglishNonExtraIds() {
		return englishNonExtraIds;
	}

	public void setEnglishNonExtraIds(EnglishSpeakHomeworkContentIdsBean englishNonExtraIds) {
		this.englishNonExtraIds = englishNonExtraIds;
	}

	public EnglishSpeakHomeworkContentTextsBean getEnglishExtraTexts() {
		return englishExtraTexts;
	}

	public void setEnglishExtraTexts(EnglishSpeakHomeworkContentTextsBean englishExtraTexts) {
		this.englishExtraTexts = englishExtraTexts;
	}

	public String getQuestionSubCount() {
		return questionSubCount;
	}

	public void setQuestionSubCount(String questionSubCount) {
		this.questionSubCount = questionSubCount;
	}
}
