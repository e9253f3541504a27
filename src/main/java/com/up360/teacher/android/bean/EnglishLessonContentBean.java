/*
 * Holds one English lesson's book, unit and lesson identity, the average score for each exercise
 * type, and that type's items as lists. There are two groups of item lists: the fields ending in
 * List, and the plural fields (words, sentences, dialogues, wordFills, wordDictates,
 * sentenceDictates). Nothing in the class copies or syncs data between the two groups, so code
 * must read from the same group it wrote to. Every method is a direct getter or setter with no
 * validation, so a list comes back as the same object that was set, or as null if it was never
 * set.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class EnglishLessonContentBean implements Serializable {
    /**
     * Fixing serialVersionUID at 1 keeps serialized forms readable after compatible field changes;
     * without it, the JVM computes a value that changes with the shape of the class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Ids here are primitive long, so an unset id reads as 0 rather than null, unlike the Long ids
     * on EnglishHWContentBean.
     */
    private long bookId;
    private String bookName;
    private String bookGrade;
    private String bookTerm;
    private long unitId;
    private String unitName;
    private long lessonId;
    private String lessonName;
    /**
     * Each average score is an int that defaults to 0, so a missing score and a real score of 0
     * look the same.
     */
    private int dialogAvgScore;
    private int sentenceAvgScore;
    private int wordAvgScore;
    private int extraSentenceAvgScore;
    private int wordFillAvgScore;
    private int wordDictateAvgScore;
    private int sentenceDictateAvgScore;
    /**
     * extraSentences and extraSentenceList are separate fields with separate accessors, and
     * setting one leaves the other unchanged.
     */
    private ArrayList<WordBean> extraSentences;
    /**
     * dialogList is the only list typed HomeworkConversationBean, while dialogues holds WordBean,
     * so the two dialogue lists cannot be swapped for each other.
     */
    private ArrayList<HomeworkConversationBean> dialogList;
    private ArrayList<WordBean> wordList;
    private ArrayList<WordBean> sentenceList;
    private ArrayList<WordBean> wordFillList;
    private ArrayList<WordBean> wordDictateList;
    private ArrayList<WordBean> sentenceDictateList;
    private ArrayList<WordBean> extraSentenceList;

    /**
     * This second group of item lists starts as null, and each list is independent of the matching
     * List-suffixed field above.
     */
    private ArrayList<WordBean> words;
    private ArrayList<WordBean> sentences;
    private ArrayList<WordBean> dialogues;
    /**
     * The field is named isDialogSelected, but its accessors are isDialogSelected() and
     * setDialogSelected(), so the bean property name is dialogSelected. It defaults to false.
     */
    private boolean isDialogSelected;//对话题是否全部选中
    private ArrayList<WordBean> wordFills;//词语填写题
    private ArrayList<WordBean> wordDictates;//听后默写词语
    private ArrayList<WordBean> sentenceDictates;//听后默写句子

    public ArrayList<WordBean> getWords() {
        return words;
    }

    public void setWords(ArrayList<WordBean> words) {
        this.words = words;
    }

    public ArrayList<WordBean> getSentences() {
        return sentences;
    }

    public void setSentences(ArrayList<WordBean> sentences) {
        this.sentences = sentences;
    }

    public ArrayList<WordBean> getDialogues() {
        return dialogues;
    }

    public void setDialogues(ArrayList<WordBean> dialogues) {
        this.dialogues = dialogues;
    }

    public boolean isDialogSelected() {
        return isDialogSelected;
    }

    /**
     * The assignment needs no this. prefix because the parameter name dialogSelected differs from
     * the field name.
     */
    public void setDialogSelected(boolean dialogSelected) {
        isDialogSelected = dialogSelected;
    }

    public ArrayList<WordBean> getWordFills() {
        return wordFills;
    }

    public void setWordFills(ArrayList<WordBean> wordFills) {
        this.wordFills = wordFills;
    }

    public ArrayList<WordBean> getWordDictates() {
        return wordDictates;
    }

    public void setWordDictates(ArrayList<WordBean> wordDictates) {
        this.wordDictates = wordDictates;
    }

    public ArrayList<WordBean> getSentenceDictates() {
        return sentenceDictates;
    }

    public void setSentenceDictates(ArrayList<WordBean> sentenceDictates) {
        this.sentenceDictates = sentenceDictates;
    }

    /**
     * The id getters return 0 for an id that was never set; for example, a fresh bean gives
     * getLessonId() == 0.
     */
    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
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

    public ArrayList<WordBean> getExtraSentences() {
        return extraSentences;
    }

    public void setExtraSentences(ArrayList<WordBean> extraSentences) {
        this.extraSentences = extraSentences;
    }

    public ArrayList<WordBean> getWordList() {
        return wordList;
    }

    public void setWordList(ArrayList<WordBean> wordList) {
        this.wordList = wordList;
    }

    public ArrayList<WordBean> getSentenceList() {
        return sentenceList;
    }

    public void setSentenceList(ArrayList<WordBean> sentenceList) {
        this.sentenceList = sentenceList;
    }

    /**
     * This getter returns HomeworkConversationBean items rather than the WordBean items the other
     * list getters return, so code that loops over several lists cannot treat this one the same
     * way.
     */
    public ArrayList<HomeworkConversationBean> getDialogList() {
        return dialogList;
    }

    public void setDialogList(ArrayList<HomeworkConversationBean> dialogList) {
        this.dialogList = dialogList;
    }

    public ArrayList<WordBean> getWordFillList() {
        return wordFillList;
    }

    public void setWordFillList(ArrayList<WordBean> wordFillList) {
        this.wordFillList = wordFillList;
    }

    public ArrayList<WordBean> getWordDictateList() {
        return wordDictateList;
    }

    public void setWordDictateList(ArrayList<WordBean> wordDictateList) {
        this.wordDictateList = wordDictateList;
    }

    public ArrayList<WordBean> getSentenceDictateList() {
        return sentenceDictateList;
    }

    public void setSentenceDictateList(ArrayList<WordBean> sentenceDictateList) {
        this.sentenceDictateList = sentenceDictateList;
    }

    public ArrayList<WordBean> getExtraSentenceList() {
        return extraSentenceList;
    }

    public void setExtraSentenceList(ArrayList<WordBean> extraSentenceList) {
        this.extraSentenceList = extraSentenceList;
    }

    /**
     * Score setters store whatever int they receive, and no range is enforced, so negative or very
     * large values pass through unchanged.
     */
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
}
