/*
 * Serializable record of one textbook lesson that groups the questions selected from it, so a
 * whole selection can travel between screens in an Intent or Bundle. Selected questions are kept
 * in two lists split by owner type. selectQuestionCount sits beside them; the code that fills the
 * lists maintains it, and it is not derived from them.
 */
package com.up360.teacher.android.activity.ui.onlinehomework;

import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineHomeworkTextbookLesson implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances written into a Bundle readable when they are read
     * back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Key used to match questions to a lesson when selections are regrouped; a lesson built from a
     * question copies bookId, unitId and lessonId from it.
     */
    private Long lessonId;
    private String lessonName;
    private Long unitId;
    private String unitName;
    private Long bookId;
    private boolean showUnit;
    /**
     * Not computed from the lists; callers set it and raise it as questions are added.
     */
    private int selectQuestionCount;
    private ArrayList<String> bank1Question;
    private ArrayList<String> bank3Question;
    /**
     * Either list may stay null until set, so readers check for null; the regrouping code replaces
     * a null or empty list instead of appending to it.
     */
    private ArrayList<OnlineHomeworkQuestionBean> up360Questions;
    private ArrayList<OnlineHomeworkQuestionBean> personalQuestions;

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

    public boolean isShowUnit() {
        return showUnit;
    }

    public void setShowUnit(boolean showUnit) {
        this.showUnit = showUnit;
    }

    public ArrayList<String> getBank1Question() {
        return bank1Question;
    }

    public void setBank1Question(ArrayList<String> bank1Question) {
        this.bank1Question = bank1Question;
    }

    public ArrayList<String> getBank3Question() {
        return bank3Question;
    }

    public void setBank3Question(ArrayList<String> bank3Question) {
        this.bank3Question = bank3Question;
    }

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public int getSelectQuestionCount() {
        return selectQuestionCount;
    }

    public void setSelectQuestionCount(int selectQuestionCount) {
        this.selectQuestionCount = selectQuestionCount;
    }

    public ArrayList<OnlineHomeworkQuestionBean> getUp360Questions() {
        return up360Questions;
    }

    public void setUp360Questions(ArrayList<OnlineHomeworkQuestionBean> up360Questions) {
        this.up360Questions = up360Questions;
    }

    public ArrayList<OnlineHomeworkQuestionBean> getPersonalQuestions() {
        return personalQuestions;
    }

    public void setPersonalQuestions(ArrayList<OnlineHomeworkQuestionBean> personalQuestions) {
        this.personalQuestions = personalQuestions;
    }


}
