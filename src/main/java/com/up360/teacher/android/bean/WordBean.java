/*
 * Holds one word or sentence entry with its scoring data as a serializable bean: text,
 * explanations, ids, scores, and paths, names and checksum strings for a spoken recording and a
 * system audio. Each field is read and written only through a plain getter and setter with no
 * checks, so null strings and zero numbers pass through unchanged. Entries can nest, since
 * wordList and scoreList each hold further WordBean objects. The score and word-list accessors
 * override ones declared in HomeworkPraxisScoreBean, so code holding the parent type reaches this
 * class's fields. A selection flag supports pickers through toggle and setSelected.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WordBean extends HomeworkPraxisScoreBean implements Serializable {
    /**
     * A fixed id keeps the serialized form readable across class changes that keep field types
     * compatible; without it the JVM would compute an id from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private String wrongRate;//打错音率
    private String setenceWord;//单词(句子)
    /**
     * Written by toggle and setSelected and read by isSelected(); it starts false for a new bean.
     */
    private boolean isSelected;
    private String role;
    /**
     * Backs the overridden getScore and setScore, so the score is held here and not in the parent
     * type.
     */
    private int score;//单词得分
    private String roleURL;//评分对应的语音文件
    private long wordId;

    private String text;//文本内容

    private String audioPath;//语音文件地址

    private long contentListId;
    private String explanation;
    private long homeworkEnglishId;
    private String scoreStr;
    private String scoreText;
    private String sysAudio;
    private int timeLength;
    private long userId;
    /**
     * Child entries of the same type, so a sentence can hold its words as a tree; stays null until
     * set.
     */
    private ArrayList<WordBean> wordList;
    private String audioMd5Local;
    private String sysAudioMd5Local;
    private String sysAudioApp;
    private String audioMd5LocalName;
    private String sysAudioMd5LocalName;
    private String audio;

    private int audioLength;
    private int audioSize;
    private String content;
    private int audioDuration;
    private int avgScore;//句子平均分
    /**
     * Another nested list of WordBean; the setter keeps the caller's list, so later changes to
     * that list show through getScoreList.
     */
    private ArrayList<WordBean> scoreList;//分数列表
    private int statusLocal;

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public long getContentListId() {
        return contentListId;
    }

    public void setContentListId(long contentListId) {
        this.contentListId = contentListId;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public long getHomeworkEnglishId() {
        return homeworkEnglishId;
    }

    public void setHomeworkEnglishId(long homeworkEnglishId) {
        this.homeworkEnglishId = homeworkEnglishId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRoleURL() {
        return roleURL;
    }

    public void setRoleURL(String roleURL) {
        this.roleURL = roleURL;
    }

    /**
     * Returns this class's own score field even when called through a HomeworkPraxisScoreBean
     * reference.
     */
    @Override
    public int getScore() {
        return score;
    }

    @Override
    public void setScore(int score) {
        this.score = score;
    }

    public String getScoreStr() {
        return scoreStr;
    }

    public void setScoreStr(String scoreStr) {
        this.scoreStr = scoreStr;
    }

    public String getScoreText() {
        return scoreText;
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
    }

    public String getSysAudio() {
        return sysAudio;
    }

    public void setSysAudio(String sysAudio) {
        this.sysAudio = sysAudio;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored list reference itself, not a copy, so callers that add or remove items
     * change this bean's children.
     */
    @Override
    public ArrayList<WordBean> getWordList() {
        return wordList;
    }

    @Override
    public void setWordList(ArrayList<WordBean> wordList) {
        this.wordList = wordList;
    }

    public String getAudioMd5Local() {
        return audioMd5Local;
    }

    public void setAudioMd5Local(String audioMd5Local) {
        this.audioMd5Local = audioMd5Local;
    }

    public String getSysAudioMd5Local() {
        return sysAudioMd5Local;
    }

    public void setSysAudioMd5Local(String sysAudioMd5Local) {
        this.sysAudioMd5Local = sysAudioMd5Local;
    }

    public String getSysAudioApp() {
        return sysAudioApp;
    }

    public void setSysAudioApp(String sysAudioApp) {
        this.sysAudioApp = sysAudioApp;
    }

    public String getAudioMd5LocalName() {
        return audioMd5LocalName;
    }

    public void setAudioMd5LocalName(String audioMd5LocalName) {
        this.audioMd5LocalName = audioMd5LocalName;
    }

    public String getSysAudioMd5LocalName() {
        return sysAudioMd5LocalName;
    }

    public void setSysAudioMd5LocalName(String sysAudioMd5LocalName) {
        this.sysAudioMd5LocalName = sysAudioMd5LocalName;
    }

    public long getWordId() {
        return wordId;
    }

    public void setWordId(long wordId) {
        this.wordId = wordId;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public int getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(int audioSize) {
        this.audioSize = audioSize;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public String getWrongRate() {
        return wrongRate;
    }

    public void setWrongRate(String wrongRate) {
        this.wrongRate = wrongRate;
    }

    public String getSetenceWord() {
        return setenceWord;
    }

    public void setSetenceWord(String setenceWord) {
        this.setenceWord = setenceWord;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Exclusive-or with true flips the flag: false becomes true, and a second call restores false.
     */
    public void toggle() {
        isSelected ^= true;
    }

    /**
     * Sets the flag directly, unlike toggle, so repeated calls with the same value leave it
     * unchanged.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    /**
     * Null until setScoreList is called; callers should check before iterating.
     */
    public ArrayList<WordBean> getScoreList() {
        return scoreList;
    }

    public void setScoreList(ArrayList<WordBean> scoreList) {
        this.scoreList = scoreList;
    }

    public int getStatusLocal() {
        return statusLocal;
    }

    public void setStatusLocal(int statusLocal) {
        this.statusLocal = statusLocal;
    }
}
