/*
 * Holds one Chinese lesson's book, unit and lesson identity, together with its words (W), its
 * questions (Q) and each question's images (IMG). All four types are plain Serializable holders
 * whose getters and setters read and write fields directly, with no validation, copying or derived
 * values. A list getter therefore returns the same ArrayList object that was set, so edits made
 * through it change the bean. W is a static nested class, while Q and its own IMG are inner
 * classes: a Q can only be made from a ChineseWordLessonBean instance, and an IMG only from a Q
 * instance.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChineseWordLessonBean implements Serializable {

    private long bookId;
    private String bookName;
    private String bookGrade;
    private String bookTerm;
    private long unitId;
    private String unitName;
    private long lessonId;
    private String lessonName;
    /**
     * wordType is a plain int that reads as 0 when never set, and no values are checked here.
     */
    private int wordType;
    /**
     * words and questions stay null until their setters run, so code that reads them must handle
     * null as well as an empty list.
     */
    private ArrayList<W> words;
    private ArrayList<Q> questions;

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

    public int getWordType() {
        return wordType;
    }

    public void setWordType(int wordType) {
        this.wordType = wordType;
    }

    public ArrayList<W> getWords() {
        return words;
    }

    public void setWords(ArrayList<W> words) {
        this.words = words;
    }

    public ArrayList<Q> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<Q> questions) {
        this.questions = questions;
    }

    /**
     * Because W is static, it carries no link to the enclosing bean and can be created with new
     * ChineseWordLessonBean.W().
     */
    public static class W implements Serializable {

        private long lessonWordId;
        private String wordName;
        private String pinyin;

        public int getWordRequired() {
            return wordRequired;
        }

        public void setWordRequired(int wordRequired) {
            this.wordRequired = wordRequired;
        }

        /**
         * wordRequired is an int that defaults to 0. Its getter and setter sit above the
         * declaration, which Java allows.
         */
        private int wordRequired;
        /**
         * selectLocal defaults to false and is kept per word, separately from the selectLocal on
         * each Q.
         */
        private boolean selectLocal;

        public long getLessonWordId() {
            return lessonWordId;
        }

        public void setLessonWordId(long lessonWordId) {
            this.lessonWordId = lessonWordId;
        }

        public String getWordName() {
            return wordName;
        }

        public void setWordName(String wordName) {
            this.wordName = wordName;
        }

        public boolean isSelectLocal() {
            return selectLocal;
        }

        public void setSelectLocal(boolean selectLocal) {
            this.selectLocal = selectLocal;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }
    }

    /**
     * Q is non-static, so each instance holds a hidden reference to the bean that created it
     * (bean.new Q()), and Java serialization of a Q also writes that enclosing bean.
     */
    public class Q implements Serializable {

        private long questionId;
        private String type;
        /**
         * usedInOtherHw is stored as a String, so any yes/no test on it has to compare text rather
         * than read a boolean.
         */
        private String usedInOtherHw;
        private ArrayList<IMG> questionImgObj;
        private boolean selectLocal;

        public long getQuestionId() {
            return questionId;
        }

        public void setQuestionId(long questionId) {
            this.questionId = questionId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUsedInOtherHw() {
            return usedInOtherHw;
        }

        public void setUsedInOtherHw(String usedInOtherHw) {
            this.usedInOtherHw = usedInOtherHw;
        }

        public ArrayList<IMG> getQuestionImgObj() {
            return questionImgObj;
        }

        public void setQuestionImgObj(ArrayList<IMG> questionImgObj) {
            this.questionImgObj = questionImgObj;
        }

        public boolean isSelectLocal() {
            return selectLocal;
        }

        public void setSelectLocal(boolean selectLocal) {
            this.selectLocal = selectLocal;
        }

        /**
         * IMG is an inner class of Q, so it is built with question.new IMG(). When serialized, it
         * brings its Q and that Q's bean along with it.
         */
        public class IMG implements Serializable {

            private String questionImgUrl;
            private long questionSubId;

            public String getQuestionImgUrl() {
                return questionImgUrl;
            }

            public void setQuestionImgUrl(String questionImgUrl) {
                this.questionImgUrl = questionImgUrl;
            }

            public long getQuestionSubId() {
                return questionSubId;
            }

            public void setQuestionSubId(long questionSubId) {
                this.questionSubId = questionSubId;
            }
        }
    }
}
