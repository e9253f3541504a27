/*
 * Describes a reading article: book, term, unit and lesson ids and names, title, read type, grade,
 * read id, content type, pages, paragraph indexes, homework content and audio. readContentType is
 * meant to be matched against the two String constants below.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadArticleBean implements Serializable {
    private long bookId;
    private String bookName;
    private String term;
    private long unitId;
    private String unitName;
    private long lessonId;
    private String name;
    private String readType;
    private String grade;
    private long readId;
    /**
     * This is a String, so compare it to the constants with equals; == compares references.
     */
    private String readContentType;
    //1：文本 2：图片
    private ArrayList<PageBean> pageList;
    /**
     * Holds boxed Integers, so unboxing a null element to an int throws NullPointerException.
     */
    private ArrayList<Integer> paragraphIndexes;
    private String homeworkContent;

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    /**
     * Declared after its accessors; where a field sits in the source does not affect access.
     */
    private  String audio;

    //1：文本 2：图片
    public static final String READ_CONTENT_TYPE_TEXT = "1";
    public static final String READ_CONTENT_TYPE_IMAGE = "2";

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

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReadType() {
        return readType;
    }

    public void setReadType(String readType) {
        this.readType = readType;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public long getReadId() {
        return readId;
    }

    public void setReadId(long readId) {
        this.readId = readId;
    }

    public String getReadContentType() {
        return readContentType;
    }

    public void setReadContentType(String readContentType) {
        this.readContentType = readContentType;
    }

    public ArrayList<PageBean> getPageList() {
        return pageList;
    }

    public void setPageList(ArrayList<PageBean> pageList) {
        this.pageList = pageList;
    }

    public ArrayList<Integer> getParagraphIndexes() {
        return paragraphIndexes;
    }

    public void setParagraphIndexes(ArrayList<Integer> paragraphIndexes) {
        this.paragraphIndexes = paragraphIndexes;
    }


    public String getHomeworkContent() {
        return homeworkContent;
    }

    public void setHomeworkContent(String homeworkContent) {
        this.homeworkContent = homeworkContent;
    }
}
