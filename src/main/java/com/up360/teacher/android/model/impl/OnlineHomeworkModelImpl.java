/*
 * Builds and sends the teacher-side homework requests and turns their replies into listener
 * callbacks. The requests cover homework detail, history lists, questions, class results, delay,
 * delete, reminders, textbooks, units, oral calculation, reading homework, H5 page version and
 * comment lists. Each request method fills a HashMap, wraps it with JsonBuildUtils.getConsMapJson
 * into a "moJson" body parameter, and posts it through HttpNewUtils with a path, an R.id, the
 * inherited handler and a TypeReference. handleMessage later switches on msg.what, using those
 * same R.id values, casts msg.obj to the matching ResponseResult type and forwards the data or the
 * failure to mHomeworkListener, sometimes with a toast. The two fields, the inherited handler and
 * the inherited sharedPreferencesUtils are the only state shared between the sending and receiving
 * halves.
 */
package com.up360.teacher.android.model.impl;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.http.RequestParams;
import com.up360.teacher.android.activity.R;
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
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.StudentBean;
import com.up360.teacher.android.model.interfaces.OnlineHomeworkModel;
import com.up360.teacher.android.presenter.interfaces.OnOnlineHomeworkListener;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Note: 在线作业功能model
 */
public class OnlineHomeworkModelImpl extends BaseModelImpl implements OnlineHomeworkModel {

    /**
     * Context used for every toast, every JSON build and every HttpNewUtils request in this class;
     * the constructor also hands it to the superclass.
     */
    private Context mContext;
    /**
     * The single receiver of every reply that handleMessage reports. It is set once in the
     * constructor and is never checked for null, so it must be non-null before any reply that
     * reaches a callback arrives.
     */
    private OnOnlineHomeworkListener mHomeworkListener;

    /**
     * Both arguments are stored as given. The context is passed to BaseModelImpl first, so
     * anything the superclass sets up from it exists before the fields here are assigned.
     */
    public OnlineHomeworkModelImpl(Context context, OnOnlineHomeworkListener homeworkListener){
        super(context);
        this.mContext = context;
        this.mHomeworkListener = homeworkListener;
    }

    /**
     * Receives a reply, picks the branch by msg.what, and casts msg.obj without a check to the
     * ResponseResult type that the matching request gave its TypeReference. If a request and its
     * case disagree on that type, the cast itself still passes because of erasure, and the error
     * shows up only where the data is used. In every case result 1 is the success path. Which
     * other codes are acted on differs from case to case, and codes a case does not name produce
     * no callback and no toast. The method returns false on every path.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        // A msg.what that matches no case falls to default and is ignored. Each request method
        // must therefore pass one of the ids listed here, or its reply is dropped.
        switch (msg.what) {
            case R.id.getOnlineHomeworkDetail:
                Log.e("devuser1","get online homework detail");
                ResponseResult<OnlineHomeworkBean> getOnlineHomeworkDetailResult =(ResponseResult<OnlineHomeworkBean>) msg.obj;
                // In this case every code other than 1 takes the failure branch. A detail reply
                // therefore always produces either onHomeworkDetailSuccess or
                // onHomeworkDetailFailed, unlike most of the cases below.
                if(getOnlineHomeworkDetailResult.getResult() == 1){
                    OnlineHomeworkBean detailBean = getOnlineHomeworkDetailResult.getData();
                    mHomeworkListener.onHomeworkDetailSuccess(detailBean);
                }
                else{
                    mHomeworkListener.onHomeworkDetailFailed();
                    // TextUtils.isEmpty treats both null and "" as empty. In either case the fixed
                    // fallback text is shown instead of the server message.
                    if(!TextUtils.isEmpty(getOnlineHomeworkDetailResult.getMsg())){
                        ToastUtil.show(mContext,getOnlineHomeworkDetailResult.getMsg());
                    }
                    else {
                        ToastUtil.show(mContext,"练习获取失败，请稍后重试！");
                    }
                }
                break;
            // This case answers getHomeworkHistory(Long, int). onFailed is called before the
            // toast, so the listener hears about a 100 even when the message is empty and no toast
            // appears. Codes other than 1 and 100 produce nothing.
            case R.id.getOnlineHomeworkList:
                ResponseResult<ArrayList<OnlineHomeworkBean>> getOnlineHomeworkListResult =(ResponseResult<ArrayList<OnlineHomeworkBean>>) msg.obj;
                if(getOnlineHomeworkListResult.getResult() == 1){
                    ArrayList<OnlineHomeworkBean> dataList = getOnlineHomeworkListResult.getData();
                    mHomeworkListener.onHomeworkHistorySuccess(dataList);
                }
                else if(getOnlineHomeworkListResult.getResult() == 100) {
                    mHomeworkListener.onFailed(getOnlineHomeworkListResult.getMsg());
                    if (!getOnlineHomeworkListResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, getOnlineHomeworkListResult.getMsg());
                    }
                }
                break;

            // This case answers getHomeworkHistory(String, int). It feeds the same
            // onHomeworkHistorySuccess callback as the case above, so the listener cannot tell
            // from the callback which overload produced the list.
            case R.id.getHomeworkList:
                ResponseResult<ArrayList<OnlineHomeworkBean>> getHomeworkListResult =(ResponseResult<ArrayList<OnlineHomeworkBean>>) msg.obj;
                if(getHomeworkListResult.getResult() == 1){
                    ArrayList<OnlineHomeworkBean> dataList = getHomeworkListResult.getData();
                    mHomeworkListener.onHomeworkHistorySuccess(dataList);
                }
                else if(getHomeworkListResult.getResult() == 100) {
                    mHomeworkListener.onFailed(getHomeworkListResult.getMsg());
                    if (!getHomeworkListResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, getHomeworkListResult.getMsg());
                    }
                }
                break;

            // Unlike the two history cases, the data here is decoded as one HomeworkListBean
            // rather than a list, and it goes to onHomeworkNewSubListSuccess.
            case R.id.getOnlineHomeworkNewPubList:
                ResponseResult<HomeworkListBean> getOnlineHomeworkNewPubListResult =(ResponseResult<HomeworkListBean>) msg.obj;
                if(getOnlineHomeworkNewPubListResult.getResult() == 1){
                    HomeworkListBean dataList = getOnlineHomeworkNewPubListResult.getData();
                    mHomeworkListener.onHomeworkNewSubListSuccess(dataList);
                }
                else if(getOnlineHomeworkNewPubListResult.getResult() == 100) {
                    mHomeworkListener.onFailed(getOnlineHomeworkNewPubListResult.getMsg());
                    if (!getOnlineHomeworkNewPubListResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, getOnlineHomeworkNewPubListResult.getMsg());
                    }
                }
                break;

            case R.id.getOnlineHomeworkQuestions:
                Log.e("devuser2", "get online homework questions");
                ResponseResult<ArrayList<OnlineHomeworkQuestionBean>> questionsResult =(ResponseResult<ArrayList<OnlineHomeworkQuestionBean>>) msg.obj;
                // Answers getHomeworkQuestions. This is one of the few cases with a catch-all
                // branch, so every non-1 code reaches onFailed.
                if(questionsResult.getResult() == 1){
                    ArrayList<OnlineHomeworkQuestionBean> questionBeans = questionsResult.getData();
                    mHomeworkListener.onHomeworkQuestionsSuccess(questionBeans);
                }
                else if(questionsResult.getResult() == 100) {
                    mHomeworkListener.onFailed(questionsResult.getMsg());
                    if (!questionsResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, questionsResult.getMsg());
                    }
                }
                else {
                    Log.e("devuser2", "result.getResult() = " + questionsResult.getResult());
                    mHomeworkListener.onFailed(questionsResult.getMsg());
                }

                break;

            // Answers getQuestions. Success shares onHomeworkQuestionsSuccess with the
            // getOnlineHomeworkQuestions case, so both requests arrive at the listener through the
            // same method.
            case R.id.getOnlineHomeworkQuestionForSelect:
                ResponseResult<ArrayList<OnlineHomeworkQuestionBean>> questionsForSelectResult =(ResponseResult<ArrayList<OnlineHomeworkQuestionBean>>) msg.obj;
                if(questionsForSelectResult.getResult() == 1){
                    ArrayList<OnlineHomeworkQuestionBean> dataList = questionsForSelectResult.getData();
                    mHomeworkListener.onHomeworkQuestionsSuccess(dataList);
                }
                else if(questionsForSelectResult.getResult() == 100) {
                    mHomeworkListener.onFailed(questionsForSelectResult.getMsg());
                    if (!questionsForSelectResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, questionsForSelectResult.getMsg());
                    }
                }
                else if(questionsForSelectResult.getResult() == 601) {
                    mHomeworkListener.onHomeworkQuestionsFailed();
                }
                break;

            // Answers getSelectedQuestions. That request sends the same path and payload as
            // getHomeworkQuestions, and only this R.id routes its result to
            // onHomeworkQuestionsGetSelectSuccess instead of onHomeworkQuestionsSuccess.
            case R.id.getOnlineHomeworkSelectedQuestions:
                ResponseResult<ArrayList<OnlineHomeworkQuestionBean>> selectedQuestionsResult =(ResponseResult<ArrayList<OnlineHomeworkQuestionBean>>) msg.obj;
                if(selectedQuestionsResult.getResult() == 1){
                    ArrayList<OnlineHomeworkQuestionBean> dataList = selectedQuestionsResult.getData();
                    mHomeworkListener.onHomeworkQuestionsGetSelectSuccess(dataList);
                }
                else if(selectedQuestionsResult.getResult() == 100) {
                    mHomeworkListener.onFailed(selectedQuestionsResult.getMsg());
                    if (!selectedQuestionsResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, selectedQuestionsResult.getMsg());
                    }
                }
                break;
            // Answers getHomeworkTodayCount with a single OnlineHomeworkTodayBean. A 100 is
            // reported through onFailed and a toast, and other codes are ignored.
            case R.id.getOnlineHomeworkToday:
                ResponseResult<OnlineHomeworkTodayBean> getOnlineHomeworkTodayResult =(ResponseResult<OnlineHomeworkTodayBean>) msg.obj;
                if(getOnlineHomeworkTodayResult.getResult() == 1){
                    OnlineHomeworkTodayBean detailBean = getOnlineHomeworkTodayResult.getData();
                    mHomeworkListener.onHomeworkTodayCountSuccess(detailBean);
                }
                else if(getOnlineHomeworkTodayResult.getResult() == 100) {
                    mHomeworkListener.onFailed(getOnlineHomeworkTodayResult.getMsg());
                    if (!getOnlineHomeworkTodayResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, getOnlineHomeworkTodayResult.getMsg());
                    }
                }

                break;
            case R.id.sendOnlineHomeworkUnfinishPrompt:
                ResponseResult<String> sendOnlineHomeworkUnfinishPromptResult =(ResponseResult<String>) msg.obj;
                // On success the listener gets the data string first, and then a short toast with
                // fixed text is shown through Toast.makeText rather than ToastUtil.
                if(sendOnlineHomeworkUnfinishPromptResult.getResult() == 1){
                    String promptMsg = sendOnlineHomeworkUnfinishPromptResult.getData();
                    mHomeworkListener.onSendUnfinishPromptSuccess(promptMsg);
                    Toast.makeText(mContext , "发送成功" , Toast.LENGTH_SHORT).show();
                }
                else if(sendOnlineHomeworkUnfinishPromptResult.getResult() == 100) {
                    if (!sendOnlineHomeworkUnfinishPromptResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, sendOnlineHomeworkUnfinishPromptResult.getMsg());
                    }
                }

                break;
            // Both overloads of getHomeworkClass post with this id. Their replies are therefore
            // handled identically, whether or not needClassAvgScore was sent.
            case R.id.getOnlineHomeworkclass:
                Log.e("devuser2", "get online homework class");
                ResponseResult<OnlineHomeworkClassBean> getOnlineHomeworkClassResult =(ResponseResult<OnlineHomeworkClassBean>) msg.obj;
                if(getOnlineHomeworkClassResult.getResult() == 1){
                    OnlineHomeworkClassBean homeworkClassBean = getOnlineHomeworkClassResult.getData();
                    mHomeworkListener.onHomeworkClassSuccess(homeworkClassBean);
                }
                else if(getOnlineHomeworkClassResult.getResult() == 100) {
                    mHomeworkListener.onFailed(getOnlineHomeworkClassResult.getMsg());
                    if (!getOnlineHomeworkClassResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, getOnlineHomeworkClassResult.getMsg());
                    }
                }
                break;
            // Answers setHomeworkDelay. Success calls onHomeworkDelaySuccess with no data, and the
            // 100 path only toasts.
            case R.id.setOnlineHomeworkDelay:
                Log.e("devuser2", "set online homework delay");
                ResponseResult<String> setOnlineHomeworkDelayResult =(ResponseResult<String>) msg.obj;
                if(setOnlineHomeworkDelayResult.getResult() == 1){
                    mHomeworkListener.onHomeworkDelaySuccess();
                }
                else if(setOnlineHomeworkDelayResult.getResult() == 100) {
                    if (!setOnlineHomeworkDelayResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, setOnlineHomeworkDelayResult.getMsg());
                    }
                }
                break;
            // Answers deleteHomework. As with the delay case, a failure produces a toast at most
            // and never a listener call.
            case R.id.deleteOnlineHomework:
                ResponseResult<String> deleteOnlineHomeworkResult =(ResponseResult<String>) msg.obj;
                if(deleteOnlineHomeworkResult.getResult() == 1){
                    mHomeworkListener.onHomeworkDeleteSuccess();
                }
                else if(deleteOnlineHomeworkResult.getResult() == 100) {
                    if (!deleteOnlineHomeworkResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, deleteOnlineHomeworkResult.getMsg());
                    }
                }
                break;
            // Answers getTextbook with a list of textbooks. A 100 goes to onFailed and an optional
            // toast.
            case R.id.getOnlineHomeworkTextbook:
                ResponseResult<ArrayList<OnlineHomeworkTextbookBean>> getOnlineHomeworkTextbookResult = (ResponseResult<ArrayList<OnlineHomeworkTextbookBean>>) msg.obj;
                if(getOnlineHomeworkTextbookResult.getResult() == 1){
                    ArrayList<OnlineHomeworkTextbookBean> dataList = getOnlineHomeworkTextbookResult.getData();
                    mHomeworkListener.onHomeworkTextbookSuccess(dataList);
                }
                else if(getOnlineHomeworkTextbookResult.getResult() == 100) {
                    mHomeworkListener.onFailed(getOnlineHomeworkTextbookResult.getMsg());
                    if (!getOnlineHomeworkTextbookResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, getOnlineHomeworkTextbookResult.getMsg());
                    }
                }
                break;
            // Answers getUnits(Long, String). The single-argument getUnits(long) posts with a
            // different id and is handled in the getReadHomeworkUnits case near the end.
            case R.id.getOnlineHomeworkUnits:
                ResponseResult<ArrayList<OnlineHomeworkTextbookUnitBean>> getOnlineHomeworkUnitResult = (ResponseResult<ArrayList<OnlineHomeworkTextbookUnitBean>>) msg.obj;
                if(getOnlineHomeworkUnitResult.getResult() == 1){
                    ArrayList<OnlineHomeworkTextbookUnitBean> dataList = getOnlineHomeworkUnitResult.getData();
                    mHomeworkListener.onHomeworkUnitsSuccess(dataList);
                }
                else if(getOnlineHomeworkUnitResult.getResult() == 100) {
                    mHomeworkListener.onFailed(getOnlineHomeworkUnitResult.getMsg());
                    if (!getOnlineHomeworkUnitResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, getOnlineHomeworkUnitResult.getMsg());
                    }
                }
                break;

            case R.id.startOnlineHomeworkArrange:
                ResponseResult<OnlineHomeworkArrangeInfoBean> onlineHomeworkArrangeInfoResult = (ResponseResult<OnlineHomeworkArrangeInfoBean>) msg.obj;
                // Answers startArrangeOnlineHomework. Every non-1 code takes the else branch.
                if (onlineHomeworkArrangeInfoResult.getResult() == 1) {
                    OnlineHomeworkArrangeInfoBean arrangeInfoBean = onlineHomeworkArrangeInfoResult.getData();
                    mHomeworkListener.onHomeworkStartArrange(arrangeInfoBean);
                } else {
                    // Uses the int overload of onFailed with the value 1, unlike the other cases
                    // here, which pass the server message string.
                    mHomeworkListener.onFailed(1);
                    if (!onlineHomeworkArrangeInfoResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, onlineHomeworkArrangeInfoResult.getMsg());
                    }
                }
                break;
            // From this case on, several branches test for code 0 instead of 100. Codes other than
            // 1 and 0 are ignored here.
            case R.id.getOnlineHomeworkClassError:
                ResponseResult<ArrayList<HomeworkError>> onlineHomeworkClassErrorResult = (ResponseResult<ArrayList<HomeworkError>>) msg.obj;
                if (onlineHomeworkClassErrorResult.getResult() == 1) {
                    ArrayList<HomeworkError> homeworkErrorList = onlineHomeworkClassErrorResult.getData();
                    mHomeworkListener.onGetHomeworkClassErrorSuccess(homeworkErrorList);
                } else if (onlineHomeworkClassErrorResult.getResult() == 0) {
                    if (!onlineHomeworkClassErrorResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, onlineHomeworkClassErrorResult.getMsg());
                    }
                }
                break;

            case R.id.OnlineHomeworkUploadExplainVoice:
                ResponseResult<String> uploadExplainVoiceResult = (ResponseResult<String>) msg.obj;

                // The data of a successful upload is itself JSON text. It is parsed with org.json,
                // and only its "url" string is passed on.
                if (uploadExplainVoiceResult.getResult() == 1) {

                    try {
                        JSONObject jsonObject = new JSONObject(uploadExplainVoiceResult.getData());
                        String voiceUrl = jsonObject.getString("url");
                        mHomeworkListener.onUploadExplainVoiceSuccess(voiceUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (uploadExplainVoiceResult.getResult() == 0) {
                    if (!uploadExplainVoiceResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, uploadExplainVoiceResult.getMsg());
                    }
                }
                break;

            // Answers getHomeworkClassErrorStudentList. The student list goes straight to the
            // listener without a local variable, and code 0 toasts.
            case R.id.getHomeworkClassErrorStudentList:
                ResponseResult<ArrayList<StudentBean>> getHomeworkClassErrorStudentList = (ResponseResult<ArrayList<StudentBean>>) msg.obj;
                if (getHomeworkClassErrorStudentList.getResult() == 1) {
                    mHomeworkListener.onGetHomeworkClassErrorStudentListSuccess(getHomeworkClassErrorStudentList.getData());
                } else if (getHomeworkClassErrorStudentList.getResult() == 0) {
                    if (!getHomeworkClassErrorStudentList.getMsg().equals("")) {
                        ToastUtil.show(mContext, getHomeworkClassErrorStudentList.getMsg());
                    }
                }
                break;
            // Answers modifyOverallScore. Success carries no data to the listener, and code 0 only
            // toasts.
            case R.id.modifyChineseReadingHomeworkOverall:
                ResponseResult<String> modifyChineseReadingHomeworkOverall = (ResponseResult<String>) msg.obj;
                if (modifyChineseReadingHomeworkOverall.getResult() == 1) {
                    mHomeworkListener.onModifyChineseReadingHomeworkOverallSuccess();
                } else if (modifyChineseReadingHomeworkOverall.getResult() == 0) {
                    if (!modifyChineseReadingHomeworkOverall.getMsg().equals("")) {
                        ToastUtil.show(mContext, modifyChineseReadingHomeworkOverall.getMsg());
                    }
                }
                break;
            // Answers getOralCalcKnowledges with one OralCalculationBean.
            case R.id.getOralCalcKnowledges:
                ResponseResult<OralCalculationBean> getOralCalcKnowledges = (ResponseResult<OralCalculationBean>) msg.obj;
                if (getOralCalcKnowledges.getResult() == 1) {
                    mHomeworkListener.onGetOralCalcKnowledges(getOralCalcKnowledges.getData());
                } else if (getOralCalcKnowledges.getResult() == 0) {
                    if (!getOralCalcKnowledges.getMsg().equals("")) {
                        ToastUtil.show(mContext, getOralCalcKnowledges.getMsg());
                    }
                }
                break;
            // This case and the next two decode the same OralCalcExerciseBookBean and all call
            // onGetOralCalcExerciseBook. The listener receives the exercise book, the homework
            // questions and the preview through one method.
            case R.id.getOralCalcExerciseBook:
                ResponseResult<OralCalcExerciseBookBean> getOralCalcExerciseBook = (ResponseResult<OralCalcExerciseBookBean>) msg.obj;
                if (getOralCalcExerciseBook.getResult() == 1) {
                    mHomeworkListener.onGetOralCalcExerciseBook(getOralCalcExerciseBook.getData());
                } else if (getOralCalcExerciseBook.getResult() == 0) {
                    if (!getOralCalcExerciseBook.getMsg().equals("")) {
                        ToastUtil.show(mContext, getOralCalcExerciseBook.getMsg());
                    }
                }
                break;
            // Answers getOralCalcQuestions. Apart from the id, it is handled exactly like the
            // exercise-book case above.
            case R.id.getOralCalcQuestions:
                ResponseResult<OralCalcExerciseBookBean> getOralCalcQuestions = (ResponseResult<OralCalcExerciseBookBean>) msg.obj;
                if (getOralCalcQuestions.getResult() == 1) {
                    mHomeworkListener.onGetOralCalcExerciseBook(getOralCalcQuestions.getData());
                } else if (getOralCalcQuestions.getResult() == 0) {
                    if (!getOralCalcQuestions.getMsg().equals("")) {
                        ToastUtil.show(mContext, getOralCalcQuestions.getMsg());
                    }
                }
                break;
            // Answers getOralCalcQuestionPreview, and is handled the same way as the two cases
            // above.
            case R.id.getOralCalcQuestionPreview:
                ResponseResult<OralCalcExerciseBookBean> getOralCalcQuestionPreview = (ResponseResult<OralCalcExerciseBookBean>) msg.obj;
                if (getOralCalcQuestionPreview.getResult() == 1) {
                    mHomeworkListener.onGetOralCalcExerciseBook(getOralCalcQuestionPreview.getData());
                } else if (getOralCalcQuestionPreview.getResult() == 0) {
                    if (!getOralCalcQuestionPreview.getMsg().equals("")) {
                        ToastUtil.show(mContext, getOralCalcQuestionPreview.getMsg());
                    }
                }
                break;
            // Answers getOralCalcHomeworkStudentDetail, decoded as an OnlineHomeworkBean and
            // passed to onGetHomeworkStudentDetail.
            case R.id.getOralCalcHomeworkStudentDetail:
                ResponseResult<OnlineHomeworkBean> getOralCalcHomeworkStudentDetail = (ResponseResult<OnlineHomeworkBean>) msg.obj;
                if (getOralCalcHomeworkStudentDetail.getResult() == 1) {
                    mHomeworkListener.onGetHomeworkStudentDetail(getOralCalcHomeworkStudentDetail.getData());
                } else if (getOralCalcHomeworkStudentDetail.getResult() == 0) {
                    if (!getOralCalcHomeworkStudentDetail.getMsg().equals("")) {
                        ToastUtil.show(mContext, getOralCalcHomeworkStudentDetail.getMsg());
                    }
                }
                break;

            case R.id.getH5PageVersion:
                ResponseResult<String> h5PageVersionResult = (ResponseResult<String>) msg.obj;
                // The data is a JSON string that fastjson parses twice, once for each key. For
                // data {"version":"3"}, version is "3" and h5ModuleUrl is null, because fastjson's
                // getString returns null for a missing key.
                if (h5PageVersionResult.getResult() == 1) {
                    String version = JSON.parseObject(h5PageVersionResult.getData()).getString("version");
                    String h5ModuleUrl =JSON.parseObject(h5PageVersionResult.getData()).getString("h5ModuleUrl");
                    mHomeworkListener.onGetH5PageVersion(version,h5ModuleUrl);
                } else {
                    if (!h5PageVersionResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, h5PageVersionResult.getMsg());
                    }
                    mHomeworkListener.onGetH5PageVersionFailed();
                }
                break;

            // Any non-1 code calls onFailed with the server message and shows no toast.
            case R.id.getDefaultReadContent:
                ResponseResult<ReadContentBean> defaultReadContentResult = (ResponseResult<ReadContentBean>) msg.obj;
                if (defaultReadContentResult.getResult() == 1) {
                    mHomeworkListener.onGetDefaultReadContent(defaultReadContentResult.getData());
                } else {
                    mHomeworkListener.onFailed(defaultReadContentResult.getMsg());
                }
                break;

            // Only success is reported. A failed save produces neither a callback nor a toast.
            case R.id.saveReadHomework:
                ResponseResult<String> saveReadHomework = (ResponseResult<String>) msg.obj;
                if (saveReadHomework.getResult() == 1) {
                    mHomeworkListener.onSaveReadHomework();
                }
                break;

            // Only success is reported. The listener gets the GradesBean and nothing on failure.
            case R.id.getAllGradeBooks:
                ResponseResult<GradesBean> gradesBeanResult = (ResponseResult<GradesBean>) msg.obj;
                if (gradesBeanResult.getResult() == 1) {
                    mHomeworkListener.onGetAllGradesBooks(gradesBeanResult.getData());
                }
                break;

            // Handled like the default read content case: success passes the content on, and any
            // other code calls onFailed without a toast.
            case R.id.getLessonReadContent:
                ResponseResult<ReadContentBean> lessonReadContent = (ResponseResult<ReadContentBean>) msg.obj;
                if (lessonReadContent.getResult() == 1) {
                    mHomeworkListener.onGetLessonReadContent(lessonReadContent.getData());
                } else {
                    mHomeworkListener.onFailed(lessonReadContent.getMsg());
                }
                break;

            // Only success is reported, through onGetReadStudentDetail.
            case R.id.getReadStudentDetail:
                ResponseResult<HomeworkStudentBean> readStudentDetail = (ResponseResult<HomeworkStudentBean>) msg.obj;
                if (readStudentDetail.getResult() == 1) {
                    mHomeworkListener.onGetReadStudentDetail(readStudentDetail.getData());
                }
                break;

            // Only success is reported. This request also runs with loading turned off, so a
            // failure leaves no trace on screen.
            case R.id.getCommentList:
                ResponseResult<NormalBean> commentList = (ResponseResult<NormalBean>) msg.obj;
                if (commentList.getResult() == 1) {
                    mHomeworkListener.onGetCommentList(commentList.getData());
                }
                break;

            // Answers getUnits(long). Its units go to onGetReadHomeworkUnits, while the same bean
            // type from getUnits(Long, String) goes to onHomeworkUnitsSuccess.
            case R.id.getReadHomeworkUnits:
                ResponseResult<ArrayList<OnlineHomeworkTextbookUnitBean>> getReadHomeworkUnitsResult = (ResponseResult<ArrayList<OnlineHomeworkTextbookUnitBean>>) msg.obj;
                if(getReadHomeworkUnitsResult.getResult() == 1){
                    ArrayList<OnlineHomeworkTextbookUnitBean> dataList = getReadHomeworkUnitsResult.getData();
                    mHomeworkListener.onGetReadHomeworkUnits(dataList);
                }
                else if(getReadHomeworkUnitsResult.getResult() == 100) {
                    mHomeworkListener.onFailed(getReadHomeworkUnitsResult.getMsg());
                    if (!getReadHomeworkUnitsResult.getMsg().equals("")) {
                        ToastUtil.show(mContext, getReadHomeworkUnitsResult.getMsg());
                    }
                }
                break;

            default:
                break;
        }
        // Returned on every path, including the cases that handled the message.
        return false;
    }

    /**
     * Sets the pattern every request method below follows. Build a map, turn it into JSON with the
     * path as the first argument, and add the JSON as the "moJson" body parameter. Then post to
     * the same path with an R.id that handleMessage switches on, plus a TypeReference matching
     * that case's cast. The path string is written twice and both copies must stay equal.
     */
    @Override
    public void getHomeworkDetail(Long homeworkId) {
        Map<String, Object> detailMap = new HashMap<>();
        // userId is the string saved under "userId" in the inherited sharedPreferencesUtils.
        // Methods that add it depend on that value having been stored beforehand.
        detailMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        detailMap.put("homeworkId", homeworkId);
        String detailDataJson = JsonBuildUtils.getConsMapJson("/hw/common/t/h/detail/392", detailMap, mContext);

        RequestParams detaiParams = new RequestParams();
        // The whole request payload travels as this single form field. The server-side fields are
        // the map keys, not separate parameters.
        detaiParams.addBodyParameter("moJson", detailDataJson);
        HttpNewUtils<ResponseResult<OnlineHomeworkBean>> getFilterTest = new HttpNewUtils<ResponseResult<OnlineHomeworkBean>>(mContext, detaiParams, "/hw/common/t/h/detail/392", R.id.getOnlineHomeworkDetail, handler, new TypeReference<ResponseResult<OnlineHomeworkBean>>() {
        });
        // The method returns right after posting. The homework arrives later through the
        // getOnlineHomeworkDetail case, not as a return value.
        getFilterTest.httpPost();
    }

    /**
     * Pages by the last seen id and pageSize. Because the other overload takes a String, a call
     * with a literal null as the first argument does not compile; the caller must cast it to Long
     * or String.
     */
    @Override
    public void getHomeworkHistory(Long lastId, int pageSize) {
        Map<String, Object> historyMap = new HashMap<>();
        historyMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        historyMap.put("lastId", lastId);
        historyMap.put("pageSize", pageSize);

        RequestParams historyParams = new RequestParams();
        historyParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("/hw/tb/001/09/1", historyMap, mContext));
        HttpNewUtils<ResponseResult<ArrayList<OnlineHomeworkBean>>> getHistoryTest = new HttpNewUtils<ResponseResult<ArrayList<OnlineHomeworkBean>>>(mContext, historyParams,"/hw/tb/001/09/1", R.id.getOnlineHomeworkList, handler, new TypeReference<ResponseResult<ArrayList<OnlineHomeworkBean>>>() {
        });
        getHistoryTest.httpPost();
    }

    /**
     * Pages by a time string rather than an id. It uses its own path and the getHomeworkList id,
     * but its result reaches the same listener method as the Long overload.
     */
    @Override
    public void getHomeworkHistory(String lastTime, int pageSize) {
        Map<String, Object> historyMap = new HashMap<>();
        historyMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        historyMap.put("lastTime", lastTime);
        historyMap.put("pageSize", pageSize);

        RequestParams historyParams = new RequestParams();
        historyParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("/hw/list/t/pub", historyMap, mContext));
        HttpNewUtils<ResponseResult<ArrayList<OnlineHomeworkBean>>> getHistoryTest = new HttpNewUtils<ResponseResult<ArrayList<OnlineHomeworkBean>>>(mContext, historyParams,"/hw/list/t/pub", R.id.getHomeworkList, handler, new TypeReference<ResponseResult<ArrayList<OnlineHomeworkBean>>>() {
        });
        getHistoryTest.httpPost();
    }

    /**
     * Sends the new end time exactly as the caller formatted it. Success is reported through
     * onHomeworkDelaySuccess.
     */
    @Override
    public void setHomeworkDelay(Long homeworkId, String endTime) {
        Map<String, Object> delayMap = new HashMap<>();
        delayMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        delayMap.put("homeworkId", homeworkId);
        delayMap.put("endTime", endTime);

        RequestParams DelayParams = new RequestParams();
        DelayParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("/hw/common/t/h/delay", delayMap, mContext));
        HttpNewUtils<ResponseResult<String>> getDelayTest = new HttpNewUtils<ResponseResult<String>>(mContext, DelayParams,"/hw/common/t/h/delay", R.id.setOnlineHomeworkDelay, handler, new TypeReference<ResponseResult<String>>() {
        });
        getDelayTest.httpPost();
    }

    /**
     * Posts the question id list under "questionIds". getSelectedQuestions sends the same path and
     * map, and only the R.id decides which listener method gets the result.
     */
    @Override
    public void getHomeworkQuestions(ArrayList<Long> question_ids) {
        Map<String, Object> questionsMap = new HashMap<>();
        questionsMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        questionsMap.put("questionIds",question_ids);

        RequestParams questionsParams = new RequestParams();
        questionsParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("/hw/tb/h/questions", questionsMap, mContext));
        HttpNewUtils<ResponseResult<ArrayList<OnlineHomeworkQuestionBean>>> getHistoryTest = new HttpNewUtils<ResponseResult<ArrayList<OnlineHomeworkQuestionBean>>>(mContext, questionsParams,"/hw/tb/h/questions", R.id.getOnlineHomeworkQuestions, handler, new TypeReference<ResponseResult<ArrayList<OnlineHomeworkQuestionBean>>>() {
        });
        getHistoryTest.httpPost();
    }

    /**
     * Asks for class detail for one homework and a list of class ids, without "needClassAvgScore".
     */
    @Override
    public void getHomeworkClass(Long homeworkId, ArrayList<Long> classIds) {
        Map<String, Object> classMap = new HashMap<>();
        classMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        classMap.put("homeworkId", homeworkId);
        classMap.put("classIds",classIds);

        RequestParams classParams = new RequestParams();
        classParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("/hw/common/t/h/class/detail", classMap, mContext));
        HttpNewUtils<ResponseResult<OnlineHomeworkClassBean>> getClassTest = new HttpNewUtils<ResponseResult<OnlineHomeworkClassBean>>(mContext, classParams,"/hw/common/t/h/class/detail", R.id.getOnlineHomeworkclass, handler, new TypeReference<ResponseResult<OnlineHomeworkClassBean>>() {
        });
        getClassTest.httpPost();
    }

    /**
     * Same request as the two-argument overload plus "needClassAvgScore". Both share one R.id, so
     * the listener handles their replies alike.
     */
    @Override
    public void getHomeworkClass(Long homeworkId, ArrayList<Long> classIds, String needClassAvgScore) {
        Map<String, Object> classMap = new HashMap<>();
        classMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        classMap.put("homeworkId", homeworkId);
        classMap.put("classIds",classIds);
        classMap.put("needClassAvgScore", needClassAvgScore);
        RequestParams classParams = new RequestParams();
        classParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("/hw/common/t/h/class/detail", classMap, mContext));
        HttpNewUtils<ResponseResult<OnlineHomeworkClassBean>> getClassTest = new HttpNewUtils<ResponseResult<OnlineHomeworkClassBean>>(mContext, classParams,"/hw/common/t/h/class/detail", R.id.getOnlineHomeworkclass, handler, new TypeReference<ResponseResult<OnlineHomeworkClassBean>>() {
        });
        getClassTest.httpPost();
    }

    /**
     * The caller's isRemind string is passed through as is, and the listener is told only about
     * success.
     */
    @Override
    public void deleteHomework(Long homeworkId, String isRemind) {
        Map<String, Object> deleteMap = new HashMap<>();
        deleteMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        deleteMap.put("homeworkId", homeworkId);
        deleteMap.put("isRemind", isRemind);

        RequestParams deleteParams = new RequestParams();
        deleteParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("/hw/common/t/h/delete", deleteMap, mContext));
        HttpNewUtils<ResponseResult<String>> getdeleteTest = new HttpNewUtils<ResponseResult<String>>(mContext, deleteParams,"/hw/common/t/h/delete", R.id.deleteOnlineHomework, handler, new TypeReference<ResponseResult<String>>() {
        });
        getdeleteTest.httpPost();
    }

    /**
     * The only payload is the userId.
     */
    @Override
    public void getHomeworkTodayCount() {
        Map<String, Object> countMap = new HashMap<>();
        countMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));

        RequestParams todayCountParams = new RequestParams();
        todayCountParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("/hw/tb/001/09/7", countMap, mContext));
        HttpNewUtils<ResponseResult<OnlineHomeworkTodayBean>> getTodayCountTest = new HttpNewUtils<ResponseResult<OnlineHomeworkTodayBean>>(mContext, todayCountParams,"/hw/tb/001/09/7", R.id.getOnlineHomeworkToday, handler, new TypeReference<ResponseResult<OnlineHomeworkTodayBean>>() {
        });

        getTodayCountTest.httpPost();
    }

    /**
     * The method name is spelled without the first "e" and must be called that way.
     */
    @Override
    public void sendHomworkUnfinishPrompt(Long homeworkId, ArrayList<Long> classIds, String dateTime) {
        Map<String,Object> promptMap = new HashMap<>();
        promptMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        promptMap.put("homeworkId", homeworkId);
        promptMap.put("classIds", classIds);
        // dateTime is sent only when it is neither null nor empty. For example, "" omits the key
        // entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(dateTime)) {
            promptMap.put("dateTime",dateTime);
        }

        RequestParams promptParams = new RequestParams();
        promptParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("/hw/common/t/h/remind", promptMap, mContext));
        HttpNewUtils<ResponseResult<String>> addToPromptTest = new HttpNewUtils<ResponseResult<String>>(mContext, promptParams,"/hw/common/t/h/remind", R.id.sendOnlineHomeworkUnfinishPrompt, handler, new TypeReference<ResponseResult<String>>() {
        });
        addToPromptTest.httpPost();

    }

    /**
     * Starts an arrangement for the given homework type. The reply is decoded as an
     * OnlineHomeworkArrangeInfoBean.
     */
    @Override
    public void startArrangeOnlineHomework(Long homeworkId, String homeworkType) {
        Map<String,Object> arrangeMap = new HashMap<>();
        arrangeMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        // A null homeworkId is sent as "" and any other value as the number. For example, null
        // gives "homeworkId":"" and 42 gives 42, which lets the same call start a new arrangement
        // or reuse an existing homework.
        arrangeMap.put("homeworkId", (null == homeworkId) ? "" : homeworkId);
        arrangeMap.put("homeworkType", homeworkType);

        RequestParams arrangeParams = new RequestParams();
        arrangeParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("/hw/common/t/h/save/init", arrangeMap, mContext));
        HttpNewUtils<ResponseResult<OnlineHomeworkArrangeInfoBean>> addToArrangeTest = new HttpNewUtils<ResponseResult<OnlineHomeworkArrangeInfoBean>>(mContext, arrangeParams,"/hw/common/t/h/save/init", R.id.startOnlineHomeworkArrange, handler, new TypeReference<ResponseResult<OnlineHomeworkArrangeInfoBean>>() {
        });
        addToArrangeTest.httpPost();
    }

    /**
     * The subjectid parameter is sent under the key "subject". bookId is a boxed Long, so null can
     * be passed in.
     */
    @Override
    public void getTextbook(String grade, String subjectid, String homeworkType,Long bookId) {
        Map<String,Object> textbookMap = new HashMap<>();
        textbookMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        textbookMap.put("grade", grade);
        textbookMap.put("subject", subjectid);
        textbookMap.put("homeworkType", homeworkType);
        textbookMap.put("bookId", bookId);

        RequestParams textbookParams = new RequestParams();
        textbookParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("/hw/common/oneGrade/books", textbookMap, mContext));
        HttpNewUtils<ResponseResult<ArrayList<OnlineHomeworkTextbookBean>>> getTextbookTest = new HttpNewUtils<ResponseResult<ArrayList<OnlineHomeworkTextbookBean>>>(mContext, textbookParams,"/hw/common/oneGrade/books", R.id.getOnlineHomeworkTextbook, handler, new TypeReference<ResponseResult<ArrayList<OnlineHomeworkTextbookBean>>>() {
        });
        getTextbookTest.httpPost();
    }

    /**
     * Sends userId, bookId and homeworkType, and its reply goes through the getOnlineHomeworkUnits
     * case.
     */
    @Override
    public void getUnits(Long bookId,String homeworkType) {
        Map<String, Object> unitMap = new HashMap<>();
        unitMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        unitMap.put("bookId", bookId);
        unitMap.put("homeworkType", homeworkType);

        RequestParams unitParams = new RequestParams();
        unitParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/common/book/unitLessons", unitMap, mContext));
        HttpNewUtils<ResponseResult<ArrayList<OnlineHomeworkTextbookUnitBean>>> getUnitTest = new HttpNewUtils<ResponseResult<ArrayList<OnlineHomeworkTextbookUnitBean>>>(mContext, unitParams, "/hw/common/book/unitLessons", R.id.getOnlineHomeworkUnits, handler, new TypeReference<ResponseResult<ArrayList<OnlineHomeworkTextbookUnitBean>>>() {
        });

        getUnitTest.httpPost();
    }

    /**
     * Overload resolution picks this version for a call with one long argument. It sends only
     * bookId, with no userId, to a different path, and its reply takes the getReadHomeworkUnits
     * case.
     */
    @Override
    public void getUnits(long bookId) {
        Map<String, Object> unitMap = new HashMap<>();
        unitMap.put("bookId", bookId);

        RequestParams unitParams = new RequestParams();
        unitParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/common/ch/read/book/unitLessons", unitMap, mContext));
        HttpNewUtils<ResponseResult<ArrayList<OnlineHomeworkTextbookUnitBean>>> getUnitTest = new HttpNewUtils<ResponseResult<ArrayList<OnlineHomeworkTextbookUnitBean>>>(mContext, unitParams, "/hw/common/ch/read/book/unitLessons", R.id.getReadHomeworkUnits, handler, new TypeReference<ResponseResult<ArrayList<OnlineHomeworkTextbookUnitBean>>>() {
        });

        getUnitTest.httpPost();
    }



    /**
     * The parameter padeIndex is sent under the key "pageIndex". bankId is a primitive int, so it
     * is always present in the payload.
     */
    @Override
    public void getQuestions(Long bookId, Long unitId, Long lessonId, int padeIndex, int pageSize, int bankId) {
        Map<String, Object> questionsMap = new HashMap<>();
        questionsMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        questionsMap.put("bookId", bookId);
        questionsMap.put("unitId", unitId);
        questionsMap.put("lessonId", lessonId);
        questionsMap.put("pageIndex", padeIndex);
        questionsMap.put("pageSize", pageSize);
        questionsMap.put("bankId",bankId);

        RequestParams questionsParams = new RequestParams();
        questionsParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/tb/bank/questions", questionsMap, mContext));
        HttpNewUtils<ResponseResult<ArrayList<OnlineHomeworkQuestionBean>>> getHistoryTest = new HttpNewUtils<ResponseResult<ArrayList<OnlineHomeworkQuestionBean>>>(mContext, questionsParams, "/hw/tb/bank/questions", R.id.getOnlineHomeworkQuestionForSelect, handler, new TypeReference<ResponseResult<ArrayList<OnlineHomeworkQuestionBean>>>() {
        });

        getHistoryTest.httpPost();
    }

    /**
     * Identical payload and path to getHomeworkQuestions. The getOnlineHomeworkSelectedQuestions
     * id makes the result go to onHomeworkQuestionsGetSelectSuccess.
     */
    @Override
    public void getSelectedQuestions(ArrayList<Long> questionlist) {
        Map<String, Object> selectQuestionsMap = new HashMap<>();
        selectQuestionsMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        selectQuestionsMap.put("questionIds",questionlist);

        RequestParams selectQuestionsParams = new RequestParams();
        selectQuestionsParams.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson("/hw/tb/h/questions", selectQuestionsMap, mContext));
        HttpNewUtils<ResponseResult<ArrayList<OnlineHomeworkQuestionBean>>> getselectQuestionsTest = new HttpNewUtils<ResponseResult<ArrayList<OnlineHomeworkQuestionBean>>>(mContext, selectQuestionsParams,"/hw/tb/h/questions", R.id.getOnlineHomeworkSelectedQuestions, handler, new TypeReference<ResponseResult<ArrayList<OnlineHomeworkQuestionBean>>>() {
        });
        getselectQuestionsTest.httpPost();
    }

    /**
     * No userId is sent here. The classId list is sent under the plural key "classIds".
     */
    @Override
    public void getHomeworkClassError(long homeworkId, ArrayList<Long> classId){
        Map<String, Object> homeworkClassErrorMap = new HashMap<>();
        homeworkClassErrorMap.put("homeworkId", homeworkId);
        homeworkClassErrorMap.put("classIds", classId);

        RequestParams homeworkClassErrorParams = new RequestParams();
        homeworkClassErrorParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/tb/001/09/9", homeworkClassErrorMap, mContext));
        HttpNewUtils<ResponseResult<ArrayList<HomeworkError>>> getHomeworkClassErrorTest = new HttpNewUtils<ResponseResult<ArrayList<HomeworkError>>>(mContext, homeworkClassErrorParams,"/hw/tb/001/09/9", R.id.getOnlineHomeworkClassError, handler, new TypeReference<ResponseResult<ArrayList<HomeworkError>>>() {
        });
        getHomeworkClassErrorTest.httpPost();
    }

    /**
     * The voice metadata travels in moJson and the recording as a separate "file" part. Success
     * yields the uploaded file's url through the handler.
     */
    @Override
    public void uploadExplainVoice(long homeworkId, long questionId, long questionSubId, int length, String fileUrl) {
        Map<String, Object> uploadExplainVoiceMap = new HashMap<>();
        uploadExplainVoiceMap.put("homeworkId", homeworkId);
        uploadExplainVoiceMap.put("questionId", questionId);
        uploadExplainVoiceMap.put("questionSubId", questionSubId);
        uploadExplainVoiceMap.put("length", length);

        RequestParams uploadExplainVoiceParams = new RequestParams();
        uploadExplainVoiceParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/tb/001/09/10", uploadExplainVoiceMap, mContext));
        // The File is built from the path string without checking that it exists. Whatever
        // HttpNewUtils does with a missing file decides the outcome.
        uploadExplainVoiceParams.addBodyParameter("file",new File(fileUrl));
        HttpNewUtils<ResponseResult<String>> getUploadExplainVoiceTest = new HttpNewUtils<ResponseResult<String>>(mContext, uploadExplainVoiceParams,"/hw/tb/001/09/10", R.id.OnlineHomeworkUploadExplainVoice, handler, new TypeReference<ResponseResult<String>>() {
        });
        getUploadExplainVoiceTest.httpPost();
    }

    /**
     * Same homeworkId and classIds payload as getHomeworkClassError, narrowed by questionSubId.
     * The reply is a list of students.
     */
    @Override
    public void getHomeworkClassErrorStudentList(long homeworkId, ArrayList<Long> classId, long questionSubId) {
        Map<String, Object> homeworkClassErrorMap = new HashMap<>();
        homeworkClassErrorMap.put("homeworkId", homeworkId);
        homeworkClassErrorMap.put("classIds", classId);
        homeworkClassErrorMap.put("questionSubId", questionSubId);

        RequestParams params = new RequestParams();
        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/tb/001/09/11", homeworkClassErrorMap, mContext));
        HttpNewUtils<ResponseResult<ArrayList<StudentBean>>> tempRequest = new HttpNewUtils<ResponseResult<ArrayList<StudentBean>>>(mContext,
                params, "/hw/tb/001/09/11", R.id.getHomeworkClassErrorStudentList, handler,
                new TypeReference<ResponseResult<ArrayList<StudentBean>>>() {
                });
        tempRequest.httpPost();
    }

    /**
     * The score is sent as the caller's string, not as a number, together with the completeId it
     * applies to.
     */
    @Override
    public void modifyOverallScore(long completeId, String score) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        requestMap.put("completeId", completeId);
        requestMap.put("score", score);

        RequestParams params = new RequestParams();

        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ch/t/modify/score", requestMap, mContext));
        HttpNewUtils<ResponseResult<String>> tempRequest = new HttpNewUtils<ResponseResult<String>>(mContext, params,
                "/hw/ch/t/modify/score", R.id.modifyChineseReadingHomeworkOverall, handler, new TypeReference<ResponseResult<String>>() {
        });
        tempRequest.httpPost();
    }

    /**
     * Sends only grade and type, with no userId. The reply is one OralCalculationBean.
     */
    @Override
    public void getOralCalcKnowledges(String grade, String type) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("grade", grade);
        requestMap.put("type", type);

        RequestParams params = new RequestParams();

        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/calc/001/19/2", requestMap, mContext));
        HttpNewUtils<ResponseResult<OralCalculationBean>> tempRequest = new HttpNewUtils<ResponseResult<OralCalculationBean>>(mContext, params, "/hw/calc/001/19/2", R.id.getOralCalcKnowledges, handler, new TypeReference<ResponseResult<OralCalculationBean>>() {
        });
        tempRequest.httpPost();
    }

    /**
     * Sends only the exerciseId, and its reply reaches onGetOralCalcExerciseBook.
     */
    @Override
    public void getOralCalcExerciseBook(long exerciseId) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("exerciseId", exerciseId);

        RequestParams params = new RequestParams();

        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/calc/001/19/3", requestMap, mContext));
        HttpNewUtils<ResponseResult<OralCalcExerciseBookBean>> tempRequest = new HttpNewUtils<ResponseResult<OralCalcExerciseBookBean>>(mContext, params, "/hw/calc/001/19/3", R.id.getOralCalcExerciseBook, handler, new TypeReference<ResponseResult<OralCalcExerciseBookBean>>() {
        });
        tempRequest.httpPost();
    }

    @Override
    public void getOralCalcQuestions(String type, long homeworkId, long studentUserId) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("type", type);
        requestMap.put("homeworkId", homeworkId);
        // A studentUserId of 0 leaves the key out. For example, (type, 7, 0) sends only type and
        // homeworkId, while (type, 7, 15) also sends "studentUserId":15.
        if (studentUserId != 0) {
            requestMap.put("studentUserId", studentUserId);
        }

        RequestParams params = new RequestParams();

        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/calc/001/19/12", requestMap, mContext));
        HttpNewUtils<ResponseResult<OralCalcExerciseBookBean>> tempRequest = new HttpNewUtils<ResponseResult<OralCalcExerciseBookBean>>(mContext, params, "/hw/calc/001/19/12", R.id.getOralCalcQuestions, handler, new TypeReference<ResponseResult<OralCalcExerciseBookBean>>() {
        });
        tempRequest.httpPost();
    }

    /**
     * The beans are put into the map as objects. How they appear in the JSON therefore depends on
     * how JsonBuildUtils serializes OralCalculationBean.
     */
    @Override
    public void getOralCalcQuestionPreview(ArrayList<OralCalculationBean> knowledges) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("knowledges", knowledges);

        RequestParams params = new RequestParams();

        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/calc/001/19/4", requestMap, mContext));
        HttpNewUtils<ResponseResult<OralCalcExerciseBookBean>> tempRequest = new HttpNewUtils<ResponseResult<OralCalcExerciseBookBean>>(mContext, params, "/hw/calc/001/19/4", R.id.getOralCalcQuestionPreview, handler, new TypeReference<ResponseResult<OralCalcExerciseBookBean>>() {
        });
        tempRequest.httpPost();
    }

    /**
     * Unlike getOralCalcQuestions, studentUserId is always sent here, even when it is 0.
     */
    @Override
    public void getOralCalcHomeworkStudentDetail(long homeworkId, long studentUserId) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("homeworkId", homeworkId);
        requestMap.put("studentUserId", studentUserId);

        RequestParams params = new RequestParams();

        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/calc/001/19/11", requestMap, mContext));
        HttpNewUtils<ResponseResult<OnlineHomeworkBean>> tempRequest = new HttpNewUtils<ResponseResult<OnlineHomeworkBean>>(mContext, params, "/hw/calc/001/19/11", R.id.getOralCalcHomeworkStudentDetail, handler, new TypeReference<ResponseResult<OnlineHomeworkBean>>() {
        });
        tempRequest.httpPost();
    }

    @Override
    public void getH5PageVersion(int type, String subType) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("type", type);
        // subType is added only when it is neither null nor empty, while type is always sent
        // because it is a primitive int.
        if (!TextUtils.isEmpty(subType)) {
            requestMap.put("subType", subType);
        }

        RequestParams params = new RequestParams();

        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/bm/h5/version", requestMap, mContext));
        HttpNewUtils<ResponseResult<String>> tempRequest = new HttpNewUtils<ResponseResult<String>>(mContext, params,
                "/bm/h5/version", R.id.getH5PageVersion, handler, new TypeReference<ResponseResult<String>>() {
        });
        // Loading is switched off for this request before posting, as in getCommentList. The other
        // requests keep the helper's default.
        tempRequest.setLoading(false);
        tempRequest.httpPost();
    }

    /**
     * Sends bookId, grade and readType, and its reply takes the getDefaultReadContent case.
     */
    @Override
    public void getDefaultReadContent(long bookId, String grade, String readType) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("bookId", bookId);
        requestMap.put("grade", grade);
        requestMap.put("readType", readType);
        RequestParams params = new RequestParams();

        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ch/t/read/content/bybook", requestMap, mContext));
        HttpNewUtils<ResponseResult<ReadContentBean>> tempRequest = new HttpNewUtils<ResponseResult<ReadContentBean>>(mContext, params,
                "/hw/ch/t/read/content/bybook", R.id.getDefaultReadContent, handler, new TypeReference<ResponseResult<ReadContentBean>>() {
        });
        tempRequest.httpPost();
    }

    /**
     * Saves a reading homework. Some keys are always sent, and homeworkId, paragraphIndexs,
     * homeworkContent and scoreLevelType are conditional. Success only triggers
     * onSaveReadHomework, with no data.
     */
    @Override
    public void arrangeReadHomework(String grade, long bookId, long unitId, long lessonId, String targetType, ArrayList<Long> targetIds, long homeworkId, String homeworkName, String startTime, String endTime, String readType, long readId, String paragraphIndexs, String homeworkContent, String scoreLevelType) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("grade", grade);
        requestMap.put("bookId", bookId);
        requestMap.put("unitId", unitId);
        requestMap.put("lessonId", lessonId);
        requestMap.put("targetType", targetType);
        requestMap.put("targetIds", targetIds);
        // A homeworkId of 0 omits the key. Any other value, such as 42, is sent so the save
        // targets that homework.
        if (0 != homeworkId) {
            requestMap.put("homeworkId", homeworkId);
        }
        requestMap.put("homeworkName", homeworkName);
        requestMap.put("startTime", startTime);
        requestMap.put("endTime", endTime);
        requestMap.put("readType", readType);
        requestMap.put("readId", readId);
        // Both optional text fields are left out when null or empty rather than sent as blank
        // strings.
        if (!TextUtils.isEmpty(paragraphIndexs)) {
            requestMap.put("paragraphIndexs", paragraphIndexs);
        }
        if (!TextUtils.isEmpty(homeworkContent)) {
            requestMap.put("homeworkContent", homeworkContent);
        }
        // scoreLevelType defaults to "1". For example, null or "" sends "1", while "2" is sent
        // unchanged.
        if (!TextUtils.isEmpty(scoreLevelType)) {
            requestMap.put("scoreLevelType", scoreLevelType);
        } else {
            requestMap.put("scoreLevelType", "1");
        }
        RequestParams params = new RequestParams();

        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ch/t/h/save", requestMap, mContext));
        HttpNewUtils<ResponseResult<String>> tempRequest = new HttpNewUtils<ResponseResult<String>>(mContext, params,
                "/hw/ch/t/h/save", R.id.saveReadHomework, handler, new TypeReference<ResponseResult<String>>() {
        });
        tempRequest.httpPost();
    }

    /**
     * Fetches books for every grade of one subject. Only a successful reply reaches the listener.
     */
    @Override
    public void getAllGradeBooks(String subject) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("subject", subject);

        RequestParams params = new RequestParams();

        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/common/allGrade/books", requestMap, mContext));
        HttpNewUtils<ResponseResult<GradesBean>> tempRequest = new HttpNewUtils<ResponseResult<GradesBean>>(mContext, params,
                "/hw/common/allGrade/books", R.id.getAllGradeBooks, handler, new TypeReference<ResponseResult<GradesBean>>() {
        });
        tempRequest.httpPost();
    }

    /**
     * Looks up a lesson's reading text by readId and readType. A failed reply goes to onFailed.
     */
    @Override
    public void getLessonReadContent(long readId, String readType) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("readId", readId);
        requestMap.put("readType", readType);

        RequestParams params = new RequestParams();

        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ch/t/lesson/read/content", requestMap, mContext));
        HttpNewUtils<ResponseResult<ReadContentBean>> tempRequest = new HttpNewUtils<ResponseResult<ReadContentBean>>(mContext, params,
                "/hw/ch/t/lesson/read/content", R.id.getLessonReadContent, handler, new TypeReference<ResponseResult<ReadContentBean>>() {
        });
        tempRequest.httpPost();
    }

    /**
     * Sends homeworkId and studentUserId, and the reply is decoded as a HomeworkStudentBean.
     */
    @Override
    public void getReadStudentDetail(long homeworkId, long studentUserId) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("homeworkId", homeworkId);
        requestMap.put("studentUserId", studentUserId);

        RequestParams params = new RequestParams();

        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/ch/t/student/detail", requestMap, mContext));
        HttpNewUtils<ResponseResult<HomeworkStudentBean>> tempRequest = new HttpNewUtils<ResponseResult<HomeworkStudentBean>>(mContext, params,
                "/hw/ch/t/student/detail", R.id.getReadStudentDetail, handler, new TypeReference<ResponseResult<HomeworkStudentBean>>() {
        });
        tempRequest.httpPost();
    }

    /**
     * Only the type is sent. The reply is a NormalBean passed to onGetCommentList.
     */
    @Override
    public void getCommentList(String type) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("type", type);

        RequestParams params = new RequestParams();

        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/common/comment/list", requestMap, mContext));
        HttpNewUtils<ResponseResult<NormalBean>> tempRequest = new HttpNewUtils<ResponseResult<NormalBean>>(mContext, params,
                "/hw/common/comment/list", R.id.getCommentList, handler, new TypeReference<ResponseResult<NormalBean>>() {
        });
        // Loading is switched off before posting, as in getH5PageVersion.
        tempRequest.setLoading(false);
        tempRequest.httpPost();
    }

    /**
     * No userId is sent. The five filter values are posted as given, and the reply is one
     * HomeworkListBean routed through the getOnlineHomeworkNewPubList case.
     */
    @Override
    public void getHomeworkNewPubList(String lastTime, int pageSize, String subject, String homeworkType, String status) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("lastTime", lastTime);
        requestMap.put("pageSize", pageSize);
        requestMap.put("subject", subject);
        requestMap.put("homeworkType", homeworkType);
        requestMap.put("status", status);

        RequestParams params = new RequestParams();

        params.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/hw/list/t/pub/360", requestMap, mContext));
        HttpNewUtils<ResponseResult<HomeworkListBean>> tempRequest = new HttpNewUtils<ResponseResult<HomeworkListBean>>(mContext, params,
                "/hw/list/t/pub/360", R.id.getOnlineHomeworkNewPubList, handler, new TypeReference<ResponseResult<HomeworkListBean>>() {
        });
        tempRequest.httpPost();
    }
}
