/*
 * Holds a mental-arithmetic result grouped by knowledge point, made of a question grade string and
 * a list of KnowledgesBean entries. Each KnowledgesBean pairs a knowledge id and name with a
 * question count and two lists of MentalExerciseQuestionBean, questions and questionsAdditional.
 * All members are plain fields with accessors, so each list is stored and returned as the same
 * reference that was passed in.
 */
package com.up360.teacher.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 口算的结果返回参数
 */
public class MentalQuestionsByKnowledgeBean implements Serializable {

    private static final long serialVersionUID = 1L;


    private String questionGrade;

    private List<KnowledgesBean> knowledges;


    public void setQuestionGrade(String questionGrade) {
        this.questionGrade = questionGrade;
    }

    public String getQuestionGrade() {
        return questionGrade;
    }


    public List<KnowledgesBean> getKnowledges() {
        return knowledges;
    }

    public void setKnowledges(List<KnowledgesBean> knowledges) {
        this.knowledges = knowledges;
    }

    /**
     * Static nested, so it can be created and serialized without an outer instance. It declares no
     * serialVersionUID of its own, so Java computes one from the class structure.
     */
    public static class KnowledgesBean implements Serializable {
        private long knowledgeId;
        private String knowledgeName;
        /**
         * Stored on its own and not derived from the size of either list, so it can differ from
         * questions.size().
         */
        private int questionCount;
        private List<MentalExerciseQuestionBean> questions;
        private List<MentalExerciseQuestionBean> questionsAdditional;

        public long getKnowledgeId() {
            return knowledgeId;
        }

        public void setKnowledgeId(long knowledgeId) {
            this.knowledgeId = knowledgeId;
        }

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public void setKnowledgeName(String knowledgeName) {
            this.knowledgeName = knowledgeName;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }

        public void setQuestionsAdditional(List<MentalExerciseQuestionBean> questionsAdditional) {
            this.questionsAdditional = questionsAdditional;
        }

        public List<MentalExerciseQuestionBean> getQuestionsAdditional() {
            return questionsAdditional;
        }

        public void setQuestions(List<MentalExerciseQuestionBean> questions) {
            this.questions = questions;
        }

        public List<MentalExerciseQuestionBean> getQuestions() {
            return questions;
        }
    }

}
