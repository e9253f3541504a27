/*
 * Abstract class of empty hooks for spoken-English homework: arranging it, loading its details and
 * lesson content, uploading comment audio, submitting comments and changing the overall score. A
 * subclass overrides only the hooks it needs, and the rest stay no-ops.
 */
package com.up360.teacher.android.activity.interfaces;

import com.up360.teacher.android.bean.EnglishLessonContentBean;
import com.up360.teacher.android.bean.HomeworkSpokenEnglishBean;
import com.up360.teacher.android.bean.OnlineHomeworkBean;

public abstract class IEnglishSpeakHomeworkView {

    /**
     * This method and onFailed(String) are overloads. Java picks one by the argument's static
     * type, and overriding one does not override the other, so a subclass that wants both the code
     * and the text must override both.
     */
    public void onFailed(int code) {
    }

    public void onFailed(String ui) {
    }

    public void onArrangeHomeworkSuccess() {

    }

    public void setHomeworkDetail(OnlineHomeworkBean data) {

    }

    public void setHomeworkSpokenDetail (HomeworkSpokenEnglishBean data) {

    }

    public void onUploadCommentRecordSuccess(com.up360.teacher.android.bean.EnglishSpeakHomeworkCommentAudioBean data) {
    }

    public void onSubmitCommentSuccess() {

    }
    public void setHomeworkLessonContent(EnglishLessonContentBean data) {

    }

    public void onModifyOverallScoreSuccess() {

    }
}
