/*
 * Abstract class of empty hooks for online homework: the list, textbooks and units, arrange info,
 * questions, today's count, arranging, delay, delete, details, class errors, voice explanations,
 * reading content, H5 page version, comments, student details and oral-calculation data. It has no
 * abstract methods and no state, so a subclass overrides only the callbacks it needs and every
 * other call does nothing. Failures come through separate no-data hooks or the two onFailed
 * overloads, so an override that wants failures must override them explicitly.
 */
package com.up360.teacher.android.activity.interfaces;

import com.up360.teacher.android.bean.GradesBean;
import com.up360.teacher.android.bean.HomeworkBean;
import com.up360.teacher.android.bean.HomeworkError;
import com.up360.teacher.android.bean.HomeworkListBean;
import com.up360.teacher.android.bean.HomeworkStudentBean;
import com.up360.teacher.android.bean.NormalBean;
import com.up360.teacher.android.bean.OnlineHomeworkArrangeInfoBean;
import com.up360.teacher.android.bean.OnlineHomeworkBean;
import com.up360.teacher.android.bean.OnlineHomeworkClassBean;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookUnitBean;
import com.up360.teacher.android.bean.OnlineHomeworkTodayBean;
import com.up360.teacher.android.bean.OralCalcExerciseBookBean;
import com.up360.teacher.android.bean.OralCalculationBean;
import com.up360.teacher.android.bean.ReadContentBean;
import com.up360.teacher.android.bean.StudentBean;

import java.util.ArrayList;

public abstract class IOnlineHomeworkView {

    public void setHomeworkList(ArrayList<OnlineHomeworkBean> list) {
    }

    public void setHomeworkTextbook(ArrayList<OnlineHomeworkTextbookBean> list) {
    }

    public void setHomeworkUnits(ArrayList<OnlineHomeworkTextbookUnitBean> list) {
    }

    public void setHomeworkArrangeInfo(OnlineHomeworkArrangeInfoBean info) {
    }

    public void setHomeworkQuestion(ArrayList<OnlineHomeworkQuestionBean> list) {
    }

    public void setHomeworkTodayCount(OnlineHomeworkTodayBean today) {
    }

    public void onHomeworkArrangeSuccess() {
    }
    public void onModifyChineseReadingHomeworkOverallSuccess(){

    }

    public void setHomeworkDelay() {
    }

    public void setQueryHomeworkCount(HomeworkBean homeworkBean) {
    }

    public void setHomeworkClass(OnlineHomeworkClassBean data) {
    }

    /**
     * Takes no arguments, like setHomeworkQuestionFailed and onGetH5PageVersionFailed. An override
     * knows only that the failure happened.
     */
    public void onHomeworkDetailFailed() {
    }

    public void setHomeworkDetail(OnlineHomeworkBean data) {

    }

    public void setHomeworkDelete() {

    }

    /**
     * Receives the same element type, ArrayList<OnlineHomeworkQuestionBean>, as
     * setHomeworkQuestion. The two stay separate hooks, so overriding one does not cover the
     * other.
     */
    public void onHomeworkQuestionsGetSelectSuccess(ArrayList<OnlineHomeworkQuestionBean> list) {
    }

    public void setHomeworkQuestionFailed() {
    }

    public void setHomeworkClassError(ArrayList<HomeworkError> list) {
    }

    public void setHomeworkClassErrorStudentList(ArrayList<StudentBean> list) {
    }

    public void setUploadExplainVoice(String pathList) {
    }

    public void onSendUnfinishPromptSuccess(String homeworkId) {

    }

    /**
     * Overloaded with onFailed(String). Java binds by the argument's static type, so a subclass
     * that wants both the numeric and the text form must override both.
     */
    public void onFailed(int cmd) {

    }

    public void onFailed(String msg) {

    }

    public void onGetDefaultReadContent(ReadContentBean data) {

    }

    public void onGetLessonReadContent(ReadContentBean readContent) {

    }

    public void onHomeworkNewSubListSuccess(HomeworkListBean homeworkListBean) {

    }

    public void onGetReadStudentDetail(HomeworkStudentBean studentDetail) {
    }

    public void onGetReadHomeworkUnits(ArrayList<OnlineHomeworkTextbookUnitBean> data) {
    }

    public void onSaveReadHomework() {
    }

    /**
     * Gets the version and the URL as two separate Strings in that order. onGetH5PageVersionFailed
     * is its argument-less failure counterpart.
     */
    public void onGetH5PageVersion(String version,String url) {
    }

    public void onGetH5PageVersionFailed() {
    }

    public void onGetCommentList(NormalBean commentList) {

    }

    public void onGetHomeworkStudentDetail(OnlineHomeworkBean data) {
    }

//    作业-口算批改
    public void onGetOralCalcKnowledges(OralCalculationBean data) {

    }

    public void onGetOralCalcExerciseBook(OralCalcExerciseBookBean exerciseBook) {

    }

    public void onGetAllGradesBooks(GradesBean data) {

    }
}
