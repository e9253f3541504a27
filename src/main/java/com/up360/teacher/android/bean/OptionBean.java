/*
 * Describes one answer option of a question: id, type, title, order, correct flag, option label,
 * the students who chose it, whether it is the student's own answer, and image dimensions. The
 * TYPE_ constants name answerType values, and isCorrectAnswer turns correctFlag into a boolean.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * It has no explicit serialVersionUID, so the computed default changes whenever the class shape
 * changes, and earlier serialized forms then fail to read back.
 */
public class OptionBean implements Serializable {
    private long answerId;
    private int answerType;

    private String answerTitle;
    private int seq;

    private int correctFlag;
    private String option;
    /**
     * This stays null until setStudents is called.
     */
    private ArrayList<UserInfoBean> students;

    private boolean isStudentAnswer;

    /**
     * Both dimensions start at 0, so a caller deriving an aspect ratio from them must handle a
     * zero height.
     */
    private int imageWidth, imageHeight;

    /**
     * Intended values for answerType; nothing in this class makes answerType hold one of them.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_RW = 3;

    public long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getAnswerTitle() {
        return answerTitle;
    }

    public void setAnswerTitle(String answerTitle) {
        this.answerTitle = answerTitle;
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

    public int getCorrectFlag() {
        return correctFlag;
    }

    public boolean isCorrectAnswer(){
        // Only the value 1 counts as correct: 1 gives true, while 0, 2 and -1 all give false.
        return 1 == correctFlag;
    }

    public void setCorrectFlag(int correctFlag) {
        this.correctFlag = correctFlag;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public ArrayList<UserInfoBean> getStudents() {
        return students;
    }

    public void setStudents(ArrayList<UserInfoBean> students) {
        this.students = students;
    }

    public boolean isStudentAnswer() {
        return isStudentAnswer;
    }

    public void setStudentAnswer(boolean studentAnswer) {
        isStudentAnswer = studentAnswer;
    }
}
