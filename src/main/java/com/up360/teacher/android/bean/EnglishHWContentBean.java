/*
 * Holds one English homework's results: an overall value, per-type average scores, the teacher's
 * audio and score text, a total time, a completion id and time, the unit and lesson it belongs to,
 * and a list of EnglishLessonContentBean entries with per-lesson detail. Every method reads or
 * writes one field directly, with no checks or computed values. The per-type average fields repeat
 * those on EnglishLessonContentBean, and nothing here keeps the two levels in step.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EnglishHWContentBean implements Serializable {

    /**
     * overall and the average scores below are ints that read as 0 when never set, which cannot be
     * told apart from a real score of 0.
     */
    private int overall;
    private long homeworkId;
    private String teacherAudio;
    /**
     * teacherAudioLength is an int kept beside the audio string. Nothing here measures the audio,
     * so the value is only as accurate as whatever was set.
     */
    private int teacherAudioLength;
    private String teacherScoreText;
    private int dialogAvgScore;
    private int sentenceAvgScore;
    private int wordAvgScore;
    private int extraSentenceAvgScore;
    private int wordFillAvgScore;
    private int wordDictateAvgScore;
    private int sentenceDictateAvgScore;
    /**
     * timeTotalLength is a plain int total, and no unit or range is enforced here.
     */
    private int timeTotalLength;
    /**
     * completeId, unitId and lessonId are boxed Long and may be null, unlike the primitive long
     * ids on EnglishLessonContentBean. Assigning one of these getters to a long while it is null
     * throws NullPointerException, so check for null first.
     */
    private Long completeId;
    /**
     * completeTime is kept as raw text and is not parsed.
     */
    private String completeTime;
    private Long unitId;
    private int unitSeq;
    private String unitName;
    private Long lessonId;
    private String lessonName;
    /**
     * lessons is null until setLessons is called. The getter returns that same list object, so
     * edits made through it change this bean.
     */
    private ArrayList<EnglishLessonContentBean> lessons;

    public ArrayList<EnglishLessonContentBean> getLessons() {
        return lessons;
    }

    public void setLessons(ArrayList<EnglishLessonContentBean> lessons) {
        this.lessons = lessons;
    }

    public int getOverall() {
        return overall;
    }

    public void setOverall(int overall) {
        this.overall = overall;
    }

    public long getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(long homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getTeacherAudio() {
        return teacherAudio;
    }

    public void setTeacherAudio(String teacherAudio) {
        this.teacherAudio = teacherAudio;
    }

    public int getTeacherAudioLength() {
        return teacherAudioLength;
    }

    public void setTeacherAudioLength(int teacherAudioLength) {
        this.teacherAudioLength = teacherAudioLength;
    }

    public String getTeacherScoreText() {
        return teacherScoreText;
    }

    public void setTeacherScoreText(String teacherScoreText) {
        this.teacherScoreText = teacherScoreText;
    }

    public int getDialogAvgScore() {
        return dialogAvgScore;
    }

    public void setDialogAvgScore(int dialogAvgScore) {
        this.dialogAvgScore = dialogAvgScore;
    }

    public int getSentenceAvgScore() {
        return sentenceAvgScore;
    }

    public void setSentenceAvgScore(int sentenceAvgScore) {
        this.sentenceAvgScore = sentenceAvgScore;
    }

    public int getWordAvgScore() {
        return wordAvgScore;
    }

    public void setWordAvgScore(int wordAvgScore) {
        this.wordAvgScore = wordAvgScore;
    }

    public int getExtraSentenceAvgScore() {
        return extraSentenceAvgScore;
    }

    public void setExtraSentenceAvgScore(int extraSentenceAvgScore) {
        this.extraSentenceAvgScore = extraSentenceAvgScore;
    }

    public int getWordFillAvgScore() {
        return wordFillAvgScore;
    }

    public void setWordFillAvgScore(int wordFillAvgScore) {
        this.wordFillAvgScore = wordFillAvgScore;
    }

    public int getWordDictateAvgScore() {
        return wordDictateAvgScore;
    }

    public void setWordDictateAvgScore(int wordDictateAvgScore) {
        this.wordDictateAvgScore = wordDictateAvgScore;
    }

    public int getSentenceDictateAvgScore() {
        return sentenceDictateAvgScore;
    }

    public void setSentenceDictateAvgScore(int sentenceDictateAvgScore) {
        this.sentenceDictateAvgScore = sentenceDictateAvgScore;
    }

    public int getTimeTotalLength() {
        return timeTotalLength;
    }

    public void setTimeTotalLength(int timeTotalLength) {
        this.timeTotalLength = timeTotalLength;
    }

    public Long getCompleteId() {
        return completeId;
    }

    public void setCompleteId(Long completeId) {
        this.completeId = completeId;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public Long getUnitId() {
        return unitId;
    }

    public void setUnitId(Long unitId) {
        this.unitId = unitId;
    }

    public int getUnitSeq() {
        return unitSeq;
    }

    public void setUnitSeq(int unitSeq) {
        this.unitSeq = unitSeq;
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

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }
}
