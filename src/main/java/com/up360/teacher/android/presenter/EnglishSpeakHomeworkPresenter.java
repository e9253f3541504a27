/*
 * Connects the English speaking-homework view to its model. Request methods pass their arguments
 * straight to an EnglishSpeakHomeworkModelImpl, which reports back through this object's
 * OnEnglishSpeakHomeworkListener methods, and each callback calls the matching view method. The
 * work covers loading lesson content, arranging homework for classes, reading a student's
 * spoken-English detail, uploading an audio comment, submitting a comment and changing an overall
 * score.
 */
package com.up360.teacher.android.presenter;

import android.content.Context;

import com.up360.teacher.android.activity.interfaces.IEnglishSpeakHomeworkView;
import com.up360.teacher.android.bean.EnglishSpeakHomeworkCommentAudioBean;
import com.up360.teacher.android.bean.EnglishLessonContentBean;
import com.up360.teacher.android.bean.HomeworkSpokenEnglishBean;
import com.up360.teacher.android.model.impl.EnglishSpeakHomeworkModelImpl;
import com.up360.teacher.android.model.interfaces.EnglishSpeakHomeworkModel;
import com.up360.teacher.android.presenter.interfaces.IEnglishSpeakHomeworkPresenter;
import com.up360.teacher.android.presenter.interfaces.OnEnglishSpeakHomeworkListener;

import java.util.ArrayList;

public class EnglishSpeakHomeworkPresenter extends BasePresenter implements OnEnglishSpeakHomeworkListener, IEnglishSpeakHomeworkPresenter {

    private IEnglishSpeakHomeworkView mIHomeworkView;
    private EnglishSpeakHomeworkModel mHomeworkModel;

    /**
     * mIHomeworkView is assigned before the model is built with this presenter as its listener, so
     * the view is in place for any callback.
     */
    public EnglishSpeakHomeworkPresenter(Context context, IEnglishSpeakHomeworkView mIHomeworkView) {
        super(context);
        this.mIHomeworkView = mIHomeworkView;
        mHomeworkModel = new EnglishSpeakHomeworkModelImpl(context, this);
    }

    /**
     * There are two failure callbacks: this one carries a message text, the next an int result
     * code, and each goes to the view's overload of the same shape.
     */
    @Override
    public void onFailed(String exception) {
        mIHomeworkView.onFailed(exception);
    }

    @Override
    public void onFailed(int result) {
        mIHomeworkView.onFailed(result);
    }

    @Override
    public void onGetLessonContentSuccess(EnglishLessonContentBean englishSpeakHomeworkBean) {
        // The lesson content bean is handed over unchanged.
        mIHomeworkView.setHomeworkLessonContent(englishSpeakHomeworkBean);;
    }

    @Override
    public void onGetHomeworkSpokenDetailSuccess(HomeworkSpokenEnglishBean homeworkSpokenEnglishBean) {
        mIHomeworkView.setHomeworkSpokenDetail(homeworkSpokenEnglishBean);
    }

    @Override
    public void onUploadCommentRecordSuccess(EnglishSpeakHomeworkCommentAudioBean englishSpeakHomeworkCommentAudioBean) {
        // The upload result bean goes to the view unchanged.
        mIHomeworkView.onUploadCommentRecordSuccess(englishSpeakHomeworkCommentAudioBean);
    }

    @Override
    public void onSubmitCommentSuccess() {
        mIHomeworkView.onSubmitCommentSuccess();
    }

    @Override
    public void onArrangeHomeworkSuccess() {
        mIHomeworkView.onArrangeHomeworkSuccess();
    }

    @Override
    public void onModifyOverallScoreSuccess() {
        mIHomeworkView.onModifyOverallScoreSuccess();
    }

    @Override
    public void getLessonContent(Long bookId, Long unitId, Long lessonId) {
        mHomeworkModel.getLessonContent(bookId, unitId, lessonId);
    }

    /**
     * The values go to the model by position, so keep this order in line with the model
     * signature.
     */
    @Override
    public void arrangeHomework(String grade, String term, Long bookId, Long unitId, Long lessonId, ArrayList<Long> classIds, Long homeworkId, String homeworkName, String startTime, String endTime, ArrayList<Long> words, ArrayList<Long> sentences, ArrayList<Long> dialogs, ArrayList<String> extraSentences) {
        // No argument is checked here; null ids or lists reach the model as they are.
        mHomeworkModel.arrangeHomework(grade, term, bookId, unitId, lessonId, classIds, homeworkId, homeworkName, startTime, endTime, words, sentences, dialogs,extraSentences);
    }

    @Override
    public void getHomeworkSpokenEnglishDetail(long studentUserId, long homeworkId) {
        // These ids are primitive long, so callers cannot pass null here, unlike the Long
        // parameters of the other requests.
        mHomeworkModel.getHomeworkSpokenEnglishDetail(studentUserId, homeworkId);
    }

    @Override
    public void uploadCommentRecord(Long homeworkId, Long completeId, int audioLength, String filePath) {
        // filePath is the local audio file for the upload; audioLength is passed on as given.
        mHomeworkModel.uploadCommentRecord(homeworkId, completeId, audioLength, filePath);
    }

    @Override
    public void submitHomeworkComment(Long completeId, String audioPath, int audioLength, String comment) {
        // audioPath and audioLength are passed as plain values, separate from the filePath given
        // to uploadCommentRecord.
        mHomeworkModel.submitHomeworkComment(completeId, audioPath, audioLength, comment);
    }

    @Override
    public void modifyOverallScore(Long completeId, String score) {
        // The score stays a String and is not parsed, so no range check happens here.
        mHomeworkModel.modifyOverallScore(completeId, score);
    }
}
