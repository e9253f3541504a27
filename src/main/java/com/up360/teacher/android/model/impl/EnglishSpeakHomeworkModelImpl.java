/*
 * Sends a teacher's spoken-English homework requests (lesson content, assigning homework, one
 * student's detail, uploading a comment recording, submitting a comment, changing the overall
 * score) as POSTs and turns the replies into listener calls. Each request method builds a
 * parameter map, wraps it as a "moJson" body parameter for an endpoint path, and hands it to
 * HttpNewUtils with a request id and a TypeReference. Replies come back through the inherited
 * handler into handleMessage, which switches on that same id and casts msg.obj to the matching
 * ResponseResult type. Most methods also send the userId read from the inherited
 * sharedPreferencesUtils.
 */
package com.up360.teacher.android.model.impl;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.EnglishSpeakHomeworkCommentAudioBean;
import com.up360.teacher.android.bean.EnglishLessonContentBean;
import com.up360.teacher.android.bean.HomeworkSpokenEnglishBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.model.interfaces.EnglishSpeakHomeworkModel;
import com.up360.teacher.android.presenter.interfaces.OnEnglishSpeakHomeworkListener;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EnglishSpeakHomeworkModelImpl extends BaseModelImpl implements EnglishSpeakHomeworkModel {

    /**
     * Used to build request JSON and HttpNewUtils, and as the context for error toasts.
     */
    private Context mContext;
    /**
     * Receives every success callback; failures never reach it and are shown only as toasts.
     */
    private OnEnglishSpeakHomeworkListener mListener;

    public EnglishSpeakHomeworkModelImpl(Context context, OnEnglishSpeakHomeworkListener listener) {
        super(context);
        mContext = context;
        mListener = listener;
    }

    /**
     * Each case casts msg.obj to the ResponseResult type that its request's TypeReference
     * declared, so a case id and its request's TypeReference must be changed together.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            // 获取单元信息
            case R.id.getEnglishSpeakHomeworkLessonContent:
                ResponseResult<EnglishLessonContentBean> result = (ResponseResult<EnglishLessonContentBean>) msg.obj;
                // Only result 1 is acted on here, so any other code for lesson content is dropped
                // without a toast or callback.
                if (result.getResult() == 1) {
                    EnglishLessonContentBean data = result.getData();
                    mListener.onGetLessonContentSuccess(data);
                }
                break;
            // 口语作业-布置
            case R.id.arrangeEnglilshSpeakHomework:
                ResponseResult<String> result2 = (ResponseResult<String>) msg.obj;
                // The pattern shared by the remaining cases: result 1 calls the listener, result 0
                // with a non-empty message shows that message as a toast, and any other code or an
                // empty message does nothing.
                if (result2.getResult() == 1) {
                    mListener.onArrangeHomeworkSuccess();
                } else if (result2.getResult() == 0 && !result2.getMsg().equals("")) {
                    ToastUtil.show(mContext, result2.getMsg());
                }
                break;
            // 口语作业-单个作业详情
            case R.id.getEnglishSpeakHomeworkStudentDetail:
                ResponseResult<HomeworkSpokenEnglishBean> homeworkSpokenResult = (ResponseResult<HomeworkSpokenEnglishBean>) msg.obj;
                if (homeworkSpokenResult.getResult() == 1) {
                    mListener.onGetHomeworkSpokenDetailSuccess(homeworkSpokenResult.getData());
                } else if (homeworkSpokenResult.getResult() == 0 && !homeworkSpokenResult.getMsg().equals("")) {
                    ToastUtil.show(mContext, homeworkSpokenResult.getMsg());
                }
                break;
            // 上传单句点评录音
            case R.id.uploadEnglishSpeakHomeworkCommentRecord:
                ResponseResult<EnglishSpeakHomeworkCommentAudioBean> result5 = (ResponseResult<EnglishSpeakHomeworkCommentAudioBean>) msg.obj;
                if (result5.getResult() == 1) {
                    mListener.onUploadCommentRecordSuccess(result5.getData());
                } else if (result5.getResult() == 0 && !result5.getMsg().equals("")) {
                    ToastUtil.show(mContext, result5.getMsg());
                }
                break;

            // 提交点评
            case R.id.submitEnglishSpeakHomeworkComment:
                ResponseResult<String> result6 = (ResponseResult<String>) msg.obj;
                if (result6.getResult() == 1) {
                    mListener.onSubmitCommentSuccess();
                } else if (result6.getResult() == 0 && !result6.getMsg().equals("")) {
                    ToastUtil.show(mContext, result6.getMsg());
                }
                break;

            // 修改分数
            case R.id.modifyEnglishSpeakHomeworkOverallScore:
                ResponseResult<String> result7 = (ResponseResult<String>) msg.obj;
                if (result7.getResult() == 1) {
                    mListener.onModifyOverallScoreSuccess();
                } else if (result7.getResult() == 0 && !result7.getMsg().equals("")) {
                    ToastUtil.show(mContext, result7.getMsg());
                }
                break;
        }

        // Returns false whether or not a case matched.
        return false;
    }

    //获取单元信息
    @Override
    public void getLessonContent(Long bookId, Long unitId, Long lessonId) {
        // A fresh map and RequestParams are built on every call, so concurrent requests share no
        // mutable request state.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // userId is sent as the string stored under the "userId" preference key, not as a number.
        String userId = sharedPreferencesUtils
                .getStringValues("userId");
        paramsMap.put("userId", userId);
        paramsMap.put("bookId", bookId);
        paramsMap.put("unitId", unitId);
        paramsMap.put("lessonId", lessonId);
        RequestParams requestParams = new RequestParams();
        // The same path string is passed to both getConsMapJson and HttpNewUtils below; changing
        // the endpoint means changing both.
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/001/14/12", paramsMap, mContext));
        // R.id.getEnglishSpeakHomeworkLessonContent is the id that selects the matching case in
        // handleMessage, and the TypeReference sets the shape of the object that case casts.
        HttpNewUtils httpNewUtils = new HttpNewUtils<>(mContext, requestParams, "/001/14/12", R.id.getEnglishSpeakHomeworkLessonContent, handler, new TypeReference<ResponseResult<EnglishLessonContentBean>>() {});
        // Nothing is returned; the result reaches the listener only through handleMessage.
        httpNewUtils.httpPost();
    }

    //布置口语作业
    @Override
    public void arrangeHomework(String grade,String term, Long bookId, Long unitId, Long lessonId, ArrayList<Long> classIds, Long homeworkId, String homeworkName, String startTime, String endTime, ArrayList<Long> words, ArrayList<Long> sentences, ArrayList<Long> dialogs, ArrayList<String> extraSentences){
        // All fourteen arguments go into the map under their own names, so the lists of classes,
        // words, sentences, dialogs and extra sentences are serialized by getConsMapJson as given,
        // including empty or null ones.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        String userId = sharedPreferencesUtils
                .getStringValues("userId");
        paramsMap.put("userId", userId);
        paramsMap.put("grade", grade);
        paramsMap.put("term", term);
        paramsMap.put("bookId", bookId);
        paramsMap.put("unitId", unitId);
        paramsMap.put("lessonId", lessonId);
        paramsMap.put("classIds", classIds);
        paramsMap.put("homeworkId", homeworkId);
        paramsMap.put("homeworkName", homeworkName);
        paramsMap.put("startTime", startTime);
        paramsMap.put("endTime", endTime);
        paramsMap.put("words", words);
        paramsMap.put("sentences", sentences);
        paramsMap.put("dialogs", dialogs);
        paramsMap.put("extraSentences", extraSentences);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/001/14/11", paramsMap, mContext));
        // The reply data is typed as a plain String, and its case uses only the result code and
        // message.
        HttpNewUtils httpNewUtils = new HttpNewUtils<String>(mContext, requestParams, "/001/14/11", R.id.arrangeEnglilshSpeakHomework, handler, new TypeReference<ResponseResult<String>>() {});
        httpNewUtils.httpPost();
    }


    // 口语作业-单个作业详情
    @Override
    public void getHomeworkSpokenEnglishDetail(long studentUserId, long homeworkId) {
        // Unlike the other requests here, no userId is added; the student is identified by
        // studentUserId and the homework by homeworkId.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("homeworkId", homeworkId);
        paramsMap.put("studentUserId", studentUserId);
        String json = JsonBuildUtils.getConsMapJson("/001/14/1", paramsMap, mContext);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils httpNewUtils = new HttpNewUtils<>(mContext, requestParams, "/001/14/1", R.id.getEnglishSpeakHomeworkStudentDetail, handler, new TypeReference<ResponseResult<HomeworkSpokenEnglishBean>>() {});
        httpNewUtils.httpPost();
    }

    //上传单句点评录音
    @Override
    public void uploadCommentRecord(Long homeworkId, Long completeId, int audioLength, String filePath) {
        // The metadata (homeworkId, completeId, audioLength) travels in moJson while the recording
        // travels as a separate "file" body part.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        String userId = sharedPreferencesUtils.getStringValues("userId");
        paramsMap.put("userId", userId);
        paramsMap.put("homeworkId", homeworkId);
        paramsMap.put("completeId", completeId);
        paramsMap.put("audioLength", audioLength);
        String json = JsonBuildUtils.getConsMapJson("/001/14/13", paramsMap, mContext);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        // filePath is wrapped in a File without checking that it exists.
        requestParams.addBodyParameter("file", new File(filePath));
        // On success the listener receives the EnglishSpeakHomeworkCommentAudioBean from the
        // reply.
        HttpNewUtils httpNewUtils = new HttpNewUtils<>(mContext, requestParams, "/001/14/13", R.id.uploadEnglishSpeakHomeworkCommentRecord, handler, new TypeReference<ResponseResult<EnglishSpeakHomeworkCommentAudioBean>>() {});
        httpNewUtils.httpPost();
    }

    //提交点评
    @Override
    public void submitHomeworkComment(Long completeId, String audioPath, int audioLength, String comment) {
        // Only the audioPath string and length are sent, with no file part; the recording itself
        // is sent by uploadCommentRecord.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        String userId = sharedPreferencesUtils.getStringValues("userId");
        paramsMap.put("userId", userId);
        paramsMap.put("completeId", completeId);
        paramsMap.put("audioPath", audioPath);
        paramsMap.put("audioLength", audioLength);
        paramsMap.put("comment", comment);
        String json = JsonBuildUtils.getConsMapJson("/001/14/14", paramsMap, mContext);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils httpNewUtils = new HttpNewUtils<>(mContext, requestParams, "/001/14/14", R.id.submitEnglishSpeakHomeworkComment, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }

    //修改分数
    @Override
    public void modifyOverallScore(Long completeId, String score) {
        // The score is passed through as the caller's string, with no parsing or range check here.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        String userId = sharedPreferencesUtils.getStringValues("userId");
        paramsMap.put("userId", userId);
        paramsMap.put("completeId", completeId);
        paramsMap.put("score", score);
        String json = JsonBuildUtils.getConsMapJson("/001/14/15", paramsMap, mContext);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        HttpNewUtils httpNewUtils = new HttpNewUtils<>(mContext, requestParams, "/001/14/15", R.id.modifyEnglishSpeakHomeworkOverallScore, handler, new TypeReference<ResponseResult<String>>() {
        });
        httpNewUtils.httpPost();
    }
}
