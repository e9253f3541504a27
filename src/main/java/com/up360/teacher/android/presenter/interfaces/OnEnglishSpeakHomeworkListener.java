/*
 * Callbacks for spoken-English homework results: arranging homework, lesson content, spoken
 * detail, comment-audio upload, comment submission and overall-score change. Failure comes in two
 * forms, a message string or an int result code.
 */
package com.up360.teacher.android.presenter.interfaces;

import com.up360.teacher.android.bean.EnglishLessonContentBean;
import com.up360.teacher.android.bean.HomeworkSpokenEnglishBean;

/**
 * 口语测试回调接口
 */
public interface OnEnglishSpeakHomeworkListener {
    void onFailed(String exception);

    void onFailed(int result);

    void onArrangeHomeworkSuccess();

    void onGetLessonContentSuccess(EnglishLessonContentBean result);

    void onGetHomeworkSpokenDetailSuccess(HomeworkSpokenEnglishBean result);

    void onUploadCommentRecordSuccess(com.up360.teacher.android.bean.EnglishSpeakHomeworkCommentAudioBean result);

    void onSubmitCommentSuccess();

    void onModifyOverallScoreSuccess();
}
