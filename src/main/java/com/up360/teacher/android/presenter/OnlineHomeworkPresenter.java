/*
 * Connects an online-homework screen to its data model in both directions. Each request method
 * passes its arguments, unchanged and in the same order, to an OnlineHomeworkModelImpl built in
 * the constructor. The presenter hands itself to that model, so results can come back through the
 * OnOnlineHomeworkListener methods. Each of those forwards its payload, unchanged, to one method
 * of the IOnlineHomeworkView given at construction. Nothing is cached, filtered or reshaped here.
 * The two references set once in the constructor are the only state.
 */
package com.up360.teacher.android.presenter;

import android.content.Context;

import com.up360.teacher.android.activity.interfaces.IOnlineHomeworkView;
import com.up360.teacher.android.bean.GradesBean;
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
import com.up360.teacher.android.model.impl.OnlineHomeworkModelImpl;
import com.up360.teacher.android.model.interfaces.OnlineHomeworkModel;
import com.up360.teacher.android.presenter.interfaces.IOnlineHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.OnOnlineHomeworkListener;

import java.util.ArrayList;

public class OnlineHomeworkPresenter extends BasePresenter implements OnOnlineHomeworkListener, IOnlineHomeworkPresenter {

    /**
     * Built by the constructor with this presenter as its callback target. Every request method
     * below only delegates to it.
     */
    private OnlineHomeworkModel mHomeworkModel;
    /**
     * Target of every result callback. It is assigned only in the constructor and is never
     * replaced or cleared, so callbacks that arrive later still reach this same view object.
     */
    private IOnlineHomeworkView mIHomeworkView;

    public OnlineHomeworkPresenter(Context context, IOnlineHomeworkView iHomeworkView){
        super(context);
        // The view is stored before the model is built. A callback issued while
        // OnlineHomeworkModelImpl is being constructed therefore already finds mIHomeworkView set;
        // swapping the two lines would leave it null at that moment.
        mIHomeworkView = iHomeworkView;
        mHomeworkModel = new OnlineHomeworkModelImpl(context,this);
    }

    /**
     * Returns void, so no history is available when the call returns. Any list reaches the view
     * only through a listener callback below.
     */
    @Override
    public void getHomeworkHistory(String lastTime,int pageSize) {
        mHomeworkModel.getHomeworkHistory(lastTime,pageSize);
    }

    /**
     * homeworkId is a boxed Long passed as is, so a null reaches the model unchanged. The listener
     * side has separate success and failure callbacks for detail, onHomeworkDetailSuccess and
     * onHomeworkDetailFailed.
     */
    @Override
    public void getHomeworkDetail(Long homeworkId) {
        mHomeworkModel.getHomeworkDetail(homeworkId);
    }

    @Override
    public void setHomeworkDelay(Long homeworkId, String endTime) {
        mHomeworkModel.setHomeworkDelay(homeworkId,endTime);
    }

    /**
     * The ArrayList is passed by reference and not copied. If the caller changes it after this
     * call, the model sees those changes whenever it reads the list.
     */
    @Override
    public void getHomeworkQuestions(ArrayList<Long> question_ids) {
        mHomeworkModel.getHomeworkQuestions(question_ids);
    }

    @Override
    public void getHomeworkClass(Long homeworkId, ArrayList<Long> classIds) {
        mHomeworkModel.getHomeworkClass(homeworkId,classIds);
    }

    /**
     * Overload of the two-argument form that also relays needClassAvgScore as a String. The
     * shorter form simply omits it and leaves any default to the model.
     */
    @Override
    public void getHomeworkClass(Long homeworkId, ArrayList<Long> classIds,String needClassAvgScore) {
        mHomeworkModel.getHomeworkClass(homeworkId,classIds,needClassAvgScore);
    }

    /**
     * isRemind travels as a String, not a boolean. Its value is not checked here.
     */
    @Override
    public void deleteHomework(Long homeworkId, String isRemind) {
        mHomeworkModel.deleteHomework(homeworkId,isRemind);
    }

    @Override
    public void sendHomworkUnfinishPrompt(Long homeworkId,ArrayList<Long> classIds,String dateTime) {
        mHomeworkModel.sendHomworkUnfinishPrompt(homeworkId,classIds,dateTime);
    }

    @Override
    public void startArrangeOnlineHomework(Long homeworkId, String homeworkType) {
        mHomeworkModel.startArrangeOnlineHomework(homeworkId,homeworkType);
    }

    @Override
    public void getTextbook(String grade, String subjectid, String homeworkType,Long bookId) {
        mHomeworkModel.getTextbook(grade,subjectid,homeworkType,bookId);
    }

    /**
     * The boxed Long overload accepts a null bookId, while the primitive overload below cannot.
     * With a single long argument, Java picks getUnits(long).
     */
    @Override
    public void getUnits(Long bookId, String homeworkType) {
        mHomeworkModel.getUnits(bookId,homeworkType);
    }

    @Override
    public void getUnits(long bookId) {
        mHomeworkModel.getUnits(bookId);
    }

    /**
     * The six values are forwarded positionally. padeIndex, pageSize and bankId are all int, so
     * swapping two of them still compiles and is passed through unnoticed.
     */
    @Override
    public void getQuestions(Long bookId, Long unitId, Long lessonId, int padeIndex, int pageSize,int bankId) {
        mHomeworkModel.getQuestions(bookId,unitId,lessonId,padeIndex,pageSize,bankId);
    }

    @Override
    public void getHomeworkClassError(long homeworkId, ArrayList<Long> classId) {
        mHomeworkModel.getHomeworkClassError(homeworkId,classId);
    }

    /**
     * The presenter does no uploading of its own. It only relays the ids, the int length and the
     * fileUrl string.
     */
    @Override
    public void uploadExplainVoice(long homeworkId, long questionId, long questionSubId, int length, String fileUrl) {
        mHomeworkModel.uploadExplainVoice( homeworkId, questionId,questionSubId,length,fileUrl);
    }

    @Override
    public void getHomeworkClassErrorStudentList(long homeworkId, ArrayList<Long> classId, long questionSubId) {
        mHomeworkModel.getHomeworkClassErrorStudentList(homeworkId,classId,questionSubId);
    }

    @Override
    public void modifyOverallScore(long completeId, String overall) {
        mHomeworkModel.modifyOverallScore(completeId,overall);
    }

    @Override
    public void getOralCalcKnowledges(String grade, String type) {
        mHomeworkModel.getOralCalcKnowledges(grade,type);
    }

    @Override
    public void getOralCalcExerciseBook(long exerciseId) {
        mHomeworkModel.getOralCalcExerciseBook(exerciseId);
    }

    @Override
    public void getOralCalcQuestions(String type, long homeworkId, long studentUserId) {
        mHomeworkModel.getOralCalcQuestions(type, homeworkId, studentUserId);
    }

    /**
     * The knowledge list handed over is the caller's own ArrayList object; no copy is made first.
     */
    @Override
    public void getOralCalcQuestionPreview(ArrayList<OralCalculationBean> knowledges) {
        mHomeworkModel.getOralCalcQuestionPreview(knowledges);
    }

    @Override
    public void getOralCalcHomeworkStudentDetail(long homeworkId, long studentUserId) {
        mHomeworkModel.getOralCalcHomeworkStudentDetail(homeworkId, studentUserId);
    }

    /**
     * type is numeric while subType is a String. On the listener side, onGetH5PageVersionFailed is
     * a dedicated failure callback, separate from the generic onFailed pair.
     */
    @Override
    public void getH5PageVersion(int type, String subType) {
        mHomeworkModel.getH5PageVersion(type, subType);
    }

    @Override
    public void getDefaultReadContent(long bookId, String grade, String readType) {
        mHomeworkModel.getDefaultReadContent(bookId, grade, readType);
    }

    /**
     * Fifteen values are forwarded positionally. Several neighbouring parameters share a type, for
     * example bookId, unitId and lessonId as long, or startTime and endTime as String. A swapped
     * argument therefore compiles and reaches the model unnoticed.
     */
    @Override
    public void arrangeReadHomework(String grade, long bookId, long unitId, long lessonId, String targetType, ArrayList<Long> targetIds, long homeworkId, String homeworkName, String startTime, String endTime, String readType, long readId, String paragraphIndexs, String homeworkContent, String scoreLevelType) {
        mHomeworkModel.arrangeReadHomework(grade, bookId, unitId,lessonId, targetType, targetIds,homeworkId, homeworkName, startTime, endTime, readType,readId, paragraphIndexs, homeworkContent, scoreLevelType);
    }

    @Override
    public void getAllGradeBooks(String subject) {
        mHomeworkModel.getAllGradeBooks(subject);
    }

    @Override
    public void getLessonReadContent(long readId, String readType) {
        mHomeworkModel.getLessonReadContent(readId,readType);
    }

    @Override
    public void getReadStudentDetail(long homeworkId, long studentUserId) {
        mHomeworkModel.getReadStudentDetail( homeworkId,studentUserId);
    }

    @Override
    public void getCommentList(String type) {
        mHomeworkModel.getCommentList(type);
    }

    @Override
    public void getHomeworkNewPubList(String lastTime, int pageSize, String subject, String homeworkType, String status) {
        mHomeworkModel.getHomeworkNewPubList(lastTime, pageSize,subject, homeworkType, status);
    }

    // 下面是返回结果：
    @Override
    public void onHomeworkHistorySuccess(ArrayList<OnlineHomeworkBean> homeworkHistoryList) {
        // Each callback from here on forwards its argument unchanged to a single view method. None
        // checks for null, so a null list or bean reaches the view as is.
        mIHomeworkView.setHomeworkList(homeworkHistoryList);
    }

    @Override
    public void onHomeworkDetailSuccess(OnlineHomeworkBean homeworkBean) {
        mIHomeworkView.setHomeworkDetail(homeworkBean);
    }

    /**
     * Carries no detail about the failure, unlike onFailed(String), which passes a message text.
     */
    @Override
    public void onHomeworkDetailFailed() {
        mIHomeworkView.onHomeworkDetailFailed();
    }

    @Override
    public void onHomeworkQuestionsSuccess(ArrayList<OnlineHomeworkQuestionBean> questions) {
        mIHomeworkView.setHomeworkQuestion(questions);
    }

    @Override
    public void onHomeworkQuestionsFailed() {
        mIHomeworkView.setHomeworkQuestionFailed();
    }

    @Override
    public void onHomeworkClassSuccess(OnlineHomeworkClassBean cls) {
        mIHomeworkView.setHomeworkClass(cls);
    }

    @Override
    public void onHomeworkTodayCountSuccess(OnlineHomeworkTodayBean today) {
        mIHomeworkView.setHomeworkTodayCount(today);
    }

    @Override
    public void onHomeworkDelaySuccess() {
        mIHomeworkView.setHomeworkDelay();
    }

    @Override
    public void onHomeworkDeleteSuccess() {
        mIHomeworkView.setHomeworkDelete();
    }

    @Override
    public void onHomeworkStartArrange(OnlineHomeworkArrangeInfoBean data) {
        mIHomeworkView.setHomeworkArrangeInfo(data);
    }

    @Override
    public void onHomeworkTextbookSuccess(ArrayList<OnlineHomeworkTextbookBean> list) {
        mIHomeworkView.setHomeworkTextbook(list);
    }

    @Override
    public void onHomeworkUnitsSuccess(ArrayList<OnlineHomeworkTextbookUnitBean> list) {
        mIHomeworkView.setHomeworkUnits(list);
    }

    /**
     * Units can arrive through this callback or through onHomeworkUnitsSuccess, and the two go to
     * different view methods. The view tells them apart by which method is called, not by the list
     * content.
     */
    @Override
    public void onGetReadHomeworkUnits(ArrayList<OnlineHomeworkTextbookUnitBean> list) {
        mIHomeworkView.onGetReadHomeworkUnits(list);
    }

    @Override
    public void onHomeworkQuestionsGetSelectSuccess(ArrayList<OnlineHomeworkQuestionBean> questions) {
        mIHomeworkView.onHomeworkQuestionsGetSelectSuccess(questions);
    }

    @Override
    public void onHomeworkArrangeSuccess() {
        mIHomeworkView.onHomeworkArrangeSuccess();
    }

    /**
     * Two overloads, one carrying message text and one an int cmd. Each goes to the view overload
     * of the same shape, leaving the view to decide how to present either.
     */
    @Override
    public void onFailed(String msg) {
        mIHomeworkView.onFailed(msg);
    }

    @Override
    public void onFailed(int cmd) {
        mIHomeworkView.onFailed(cmd);
    }

    @Override
    public void onSendUnfinishPromptSuccess(String msg) {
        mIHomeworkView.onSendUnfinishPromptSuccess(msg);
    }

    @Override
    public void onGetHomeworkClassErrorSuccess(ArrayList<HomeworkError> questions) {
        mIHomeworkView.setHomeworkClassError(questions);
    }

    @Override
    public void onUploadExplainVoiceSuccess(String url) {
        mIHomeworkView.setUploadExplainVoice(url);
    }

    @Override
    public void onGetHomeworkClassErrorStudentListSuccess(ArrayList<StudentBean> studentBeans) {
        mIHomeworkView.setHomeworkClassErrorStudentList(studentBeans);
    }

    @Override
    public void onModifyChineseReadingHomeworkOverallSuccess() {
        mIHomeworkView.onModifyChineseReadingHomeworkOverallSuccess();
    }

    @Override
    public void onGetOralCalcKnowledges(OralCalculationBean oralCalculationBean) {
        mIHomeworkView.onGetOralCalcKnowledges(oralCalculationBean);
    }

    @Override
    public void onGetOralCalcExerciseBook(OralCalcExerciseBookBean book) {
        mIHomeworkView.onGetOralCalcExerciseBook(book);
    }

    @Override
    public void onGetHomeworkStudentDetail(OnlineHomeworkBean homework) {
        mIHomeworkView.onGetHomeworkStudentDetail(homework);
    }

    /**
     * The version and the full URL are passed as two separate strings, in that order.
     */
    @Override
    public void onGetH5PageVersion(String version, String fullUrl) {
        mIHomeworkView.onGetH5PageVersion(version, fullUrl);
    }

    @Override
    public void onGetH5PageVersionFailed() {
        mIHomeworkView.onGetH5PageVersionFailed();
    }

    @Override
    public void onGetDefaultReadContent(ReadContentBean readContent) {
        mIHomeworkView.onGetDefaultReadContent(readContent);
    }

    @Override
    public void onSaveReadHomework() {
        mIHomeworkView.onSaveReadHomework();
    }

    @Override
    public void onGetAllGradesBooks(GradesBean grades) {
        mIHomeworkView.onGetAllGradesBooks(grades);
    }

    @Override
    public void onGetLessonReadContent(ReadContentBean readContent) {
        mIHomeworkView.onGetLessonReadContent(readContent);
    }

    @Override
    public void onGetReadStudentDetail(HomeworkStudentBean studentDetail) {
        mIHomeworkView.onGetReadStudentDetail(studentDetail);
    }

    @Override
    public void onGetCommentList(NormalBean data) {
        mIHomeworkView.onGetCommentList(data);
    }

    /**
     * Receives a HomeworkListBean wrapper rather than a bare ArrayList, unlike
     * onHomeworkHistorySuccess. The view gets the wrapper unchanged.
     */
    @Override
    public void onHomeworkNewSubListSuccess(HomeworkListBean homeworkListBean) {
        mIHomeworkView.onHomeworkNewSubListSuccess(homeworkListBean);
    }
}
