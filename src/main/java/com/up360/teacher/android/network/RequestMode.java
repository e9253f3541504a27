/*
 * RequestMode is the client side for many server calls. Each public method builds a map of request
 * fields and serializes it with JsonBuildUtils.getConsMapJson under an endpoint path, then sends
 * it as the form field moJson through HttpNewUtils, passing an R.id value and the handler.
 * handleMessage later receives a ResponseResult tagged with that same id, casts its parsed data to
 * the bean named in the matching TypeReference, and forwards it to one ResponseMode callback,
 * sometimes showing a toast when the call fails. The image, audio and video upload methods share
 * per-instance state: a 3000 ms throttle whose timestamps are stored in mSPU, lists of file
 * indexes that decide which upload replies are forwarded, and a pending-image counter that closes
 * the loading dialog. The getBaseInfo reply also writes configuration into mSPU and
 * SystemConstants, and on 5xx codes it rotates the server address.
 */
package com.up360.teacher.android.network;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.group.CheckGroupResultBean;
import com.up360.teacher.android.activity.ui.homework2.online.ExerciseAnswerDistributionBean;
import com.up360.teacher.android.activity.ui.homework2.picturebook.PictureBookStudentDetailBean;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.bean.AudioBean;
import com.up360.teacher.android.bean.BaseInfoBean;
import com.up360.teacher.android.bean.BindOrChgPhoneNumBean;
import com.up360.teacher.android.bean.BookBean;
import com.up360.teacher.android.bean.CharacterSingleDetailBean;
import com.up360.teacher.android.bean.ChineseWordLessonBean;
import com.up360.teacher.android.bean.ChineseWordLessonPinyinBean;
import com.up360.teacher.android.bean.EnglishHWContentBean;
import com.up360.teacher.android.bean.EnglishLessonContentBean;
import com.up360.teacher.android.bean.EnglishLessonContentItemIdsBean;
import com.up360.teacher.android.bean.ExerciseBean;
import com.up360.teacher.android.bean.GradesBean;
import com.up360.teacher.android.bean.HighFreMisListBean;
import com.up360.teacher.android.bean.HighFreMisQuestionBean;
import com.up360.teacher.android.bean.HomeworkAttachmentBean;
import com.up360.teacher.android.bean.HomeworkClassBean;
import com.up360.teacher.android.bean.HomeworkDetailBean;
import com.up360.teacher.android.bean.HomeworkGroupBean;
import com.up360.teacher.android.bean.HomeworkReportBean;
import com.up360.teacher.android.bean.HomeworkShareBean;
import com.up360.teacher.android.bean.HomeworkSheetBean;
import com.up360.teacher.android.bean.HomeworkStudentBean;
import com.up360.teacher.android.bean.MentalExerciseListBean;
import com.up360.teacher.android.bean.MentalKnowledgeBean;
import com.up360.teacher.android.bean.MentalQuestionsByKnowledgeBean;
import com.up360.teacher.android.bean.MentalQuestionsListBean;
import com.up360.teacher.android.bean.MentalQuestionsPreviewBean;
import com.up360.teacher.android.bean.MicrolectureBookBean;
import com.up360.teacher.android.bean.MicrolectureLessonDetailBean;
import com.up360.teacher.android.bean.OnlineArticleBean;
import com.up360.teacher.android.bean.OnlineHomeworkArrangeInfoBean;
import com.up360.teacher.android.bean.OnlineHomeworkCoatQuestionBean;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookUnitBean;
import com.up360.teacher.android.bean.OnlineHomeworkWrongExercisesBean;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.bean.PictureBookBean;
import com.up360.teacher.android.bean.PictureBookListBean;
import com.up360.teacher.android.bean.ReportSecVoiceBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.bean.RewardBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.bean.WrongQuestionsBean;
import com.up360.teacher.android.bean.offlinehomwork.OffLineHwHomeWorkDetailBean;
import com.up360.teacher.android.bean.offlinehomwork.RemarkInfo;
import com.up360.teacher.android.bean.offlinehomwork.RemarkListInfo;
import com.up360.teacher.android.config.SystemConstants;
import com.up360.teacher.android.utils.FileUtil;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.MiImageFactory;
import com.up360.teacher.android.utils.OperationUtil;
import com.up360.teacher.android.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestMode extends BaseRequestMode{
	/**
	 * Minimum gap, in milliseconds, between two accepted upload batches of the same kind. Each
	 * upload method subtracts the last accepted call time stored in mSPU from
	 * System.currentTimeMillis() and does nothing at all when the result is under this value.
	 * Example: a batch accepted at 10000 followed by a call at 12500 gives 2500 < 3000, so the
	 * second call sends nothing and triggers no callback.
	 */
	private final int repeatTime = 3 * 1000; 
	
	/**
	 * Receives every result. handleMessage calls at most one of its methods per recognized reply,
	 * and the image batch upload also calls onFailed directly when one file cannot be prepared.
	 */
	private ResponseMode mResponseMode;
	/**
	 * This context serves as the plain Context for JsonBuildUtils and HttpNewUtils.
	 * showUploadDialog and countUploadImageDone also cast it to Activity, so any instance that
	 * uploads images must be built with an Activity.
	 */
	private Context context;
	/**
	 * A single builder is created per instance. showUploadDialog creates the loading dialog from
	 * it and countUploadImageDone dismisses through it, so the dialog is always closed through the
	 * same object that opened it.
	 */
	private CustomDialog.Builder builder;

	/**
	 * Holds the file indexes of the image batch most recently accepted by uploadImageFile or
	 * uploadImageFiles. In handleMessage, a successful image reply is forwarded only if its
	 * fileIndex is in this list or the list is empty. Each accepted batch clears it first, so
	 * replies that arrive late from an older batch are dropped.
	 */
	private  ArrayList<String> mTimeStamps = new ArrayList<>();
	/**
	 * Plays the same role for uploadVideoFiles and holds each file's getImagePathMd5 value. It is
	 * refilled only when a video batch passes its throttle.
	 */
	private  ArrayList<String> mTimeStampsVideos = new ArrayList<>();
	/**
	 * Plays the same role for uploadAudioFiles and holds each file's getAudioMd5LocalName value.
	 * The single-file uploadAudioFile leaves this list unchanged.
	 */
	private  ArrayList<String> mTimeStampsAudios = new ArrayList<>();
	/**
	 * Counts the image replies still expected for the current batch. A batch sets it to its size,
	 * and countUploadImageDone lowers it once per reply or per file that failed locally; when it
	 * reaches zero the loading dialog is dismissed.
	 */
	private int mWaitUploadImageCount = 0;


	/**
	 * Stores the context and callback. The dialog builder is created here so that an upload can
	 * show and close its dialog without creating another builder.
	 */
	public RequestMode(Context context, ResponseMode responseMode) {
        super(context);
        this.context = context;
        mResponseMode = responseMode;
        builder = new CustomDialog.Builder(context);
    }

	/**
	 * Handles each finished request. msg.what is the R.id the sender method gave to HttpNewUtils,
	 * and msg.obj is a ResponseResult whose data has already been parsed into the sender's
	 * TypeReference type. In every case below a result of 1 means success; each case decides on
	 * its own how other codes are handled. Ids without a case reach default and are ignored, and
	 * the method returns false on every path.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.getHomeworkExerciseList: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				String data = (String)responseResult.getData();
				JSONObject jsonObject = null;
				// The five slots are flags indexed by subject number. Each string in the "subject"
				// array is parsed as an int and its slot is set to 1. Example:
				// {"subject":["1","3"]} yields {0,1,0,1,0}.
				int exs[] = {0, 0, 0, 0, 0};
				try {
					jsonObject = new JSONObject(data);
					JSONArray subStr = jsonObject.getJSONArray("subject");
					for(int i = 0; i < subStr.length(); i ++){
						int sub = Integer.valueOf(subStr.getString(i));
						exs[sub] = 1;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				mResponseMode.onGetHomeworkExerciseList(exs);
			}
			break;
		}
		case R.id.getOnlineHomeworkclass: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				HomeworkClassBean HomeworkClassBean = (HomeworkClassBean)responseResult.getData();
				mResponseMode.onHomeworkClass(HomeworkClassBean);
			}
			else if(responseResult.getResult() == 100) {
				mResponseMode.onFailed(responseResult.getMsg());
				ToastUtil.showToast(context, responseResult);
			}
			break;
		}
		// The online and offline detail requests share this branch because both parse into
		// HomeworkDetailBean. getHomeworkDetail picks which of the two ids is used.
		case R.id.getOnlineHomeworkDetail:
		case R.id.getOfflineHomeworkDetail:{
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				HomeworkDetailBean homeworkDetailBean = (HomeworkDetailBean)responseResult.getData();
				mResponseMode.onHomeworkDetail(homeworkDetailBean);
			}
			else {
				mResponseMode.onHomeworkDetailFailed();
				if (!TextUtils.isEmpty(responseResult.getMsg()))
					ToastUtil.showToast(context, responseResult);
				else
					ToastUtil.show(context, "练习获取失败，请稍后重试！");
			}
			break;
		}
		// Reports the outcome as a boolean: true only for result 1 and false for every other code.
		case R.id.accountDelete: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onDeleteAccount(true);
			} else {
				mResponseMode.onDeleteAccount(false);
			}
			break;
		}
		// This case has no failure branch. A non-1 reply for an offline student detail gives no
		// callback and no toast.
		case R.id.getOfflineHomeworkStudentDetail:{
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				HomeworkStudentBean homeworkStudentBean = (HomeworkStudentBean)responseResult.getData();
				mResponseMode.onHomeworkStudentDetail(homeworkStudentBean);
			}
			break;
		}
		// Failure is signalled by passing null, so onGetHomeworkSheet must treat a null argument
		// as an error. The report, voice list and both share cases below follow the same rule.
		case R.id.getHomeworkSheet: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				HomeworkSheetBean homeworkSheetBean = (HomeworkSheetBean)responseResult.getData();
				mResponseMode.onGetHomeworkSheet(homeworkSheetBean);
			} else
				mResponseMode.onGetHomeworkSheet(null);
			break;
		}
		case R.id.getHomeworkReport: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				HomeworkReportBean homeworkSheetBean = (HomeworkReportBean)responseResult.getData();
				mResponseMode.onGetHomeworkReport(homeworkSheetBean);
			} else
				mResponseMode.onGetHomeworkReport(null);
			break;
		}
		case R.id.getHomeworkReportVoice: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				ReportSecVoiceBean reportSecVoiceBean = (ReportSecVoiceBean)responseResult.getData();
				mResponseMode.onGetHomeworkVoiceList(reportSecVoiceBean);
			} else
				mResponseMode.onGetHomeworkVoiceList(null);
			break;
		}
		case R.id.selectHomeworkReportVoice: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onSelectHomeworkVoice(true);
			} else {
				mResponseMode.onSelectHomeworkVoice(false);
			}
			break;
		}
		case R.id.getHomeworkReportShare: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				HomeworkShareBean shareBean = (HomeworkShareBean)responseResult.getData();
				mResponseMode.onShareHomeworkReport(shareBean);
			} else
				mResponseMode.onShareHomeworkReport(null);
			break;
		}
		case R.id.getHomeworkSheetShare: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				HomeworkShareBean shareBean = (HomeworkShareBean)responseResult.getData();
				mResponseMode.onShareHomeworkSheet(shareBean);
			} else
				mResponseMode.onShareHomeworkSheet(null);
			break;
		}
		// A failure here shows only a toast and calls no callback, so the picture book student
		// screen must not wait for a failure event.
		case R.id.getPictureBookStudentDetail:{
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				PictureBookStudentDetailBean pictureBookStudentDetailBean = (PictureBookStudentDetailBean)responseResult.getData();
				mResponseMode.onGetPictureBookStudentDetail(pictureBookStudentDetailBean);
			}else {
				ToastUtil.showToast(context, responseResult);
			}
			break;
		}
		// The data already holds ArrayList<UserInfoBean> because getHomeworkGroupStudents passed
		// that TypeReference. The cast here cannot be checked and only has to match it.
		case R.id.getHomeworkGroupStudents: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetHomeworkGroupStudents((ArrayList<UserInfoBean>)responseResult.getData());
			}
			break;
		}
		case R.id.getCommonGroupList: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetHomeworkGroupList((ArrayList<HomeworkGroupBean>) responseResult.getData());
			}
			break;
		}
		// Only success is reported, always with true. No code path in this class calls
		// onAddHomeworkGroup or onDeleteHomeworkGroup with false.
		case R.id.addHomeworkGroup: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onAddHomeworkGroup(true);
			}
			break;
		}
		case R.id.deleteHomeworkGroup: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onDeleteHomeworkGroup(true);
			}
			break;
		}
		case R.id.checkHomeworkGroupStudent: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onCheckGroupStudent((CheckGroupResultBean)responseResult.getData());
			}
			break;
		}
		// Passing null signals that the phone number could not be bound or changed. The server
		// message is not shown here.
		case R.id.bindOrChgPhoneNum: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onBindOrChgUsrPhoneNum((BindOrChgPhoneNumBean) responseResult.getData());
			} else {
				mResponseMode.onBindOrChgUsrPhoneNum(null);
			}
			break;
		}
		// On failure, false is passed and the server message is shown as a toast. The caller does
		// not need to display its own error.
		case R.id.bindPhoneNumRebind: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onRebindPhoneNum(true);
			} else {
				mResponseMode.onRebindPhoneNum(false);
				ToastUtil.showToast(context, responseResult);
			}
			break;
		}
		case R.id.getPictureBookBooks: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				PictureBookListBean pictureBookListBean = (PictureBookListBean)responseResult.getData();
				mResponseMode.onGetPictureBooks(pictureBookListBean);
			}
			break;
		}
		// A failed book detail has its own callback, so the screen can leave its loading state.
		case R.id.getPictureBookBook: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				PictureBookBean pictureBookBean = (PictureBookBean)responseResult.getData();
				mResponseMode.onGetPictureBookDetail(pictureBookBean);
			} else 
				mResponseMode.onGetPictureBookDetailFailed();
			break;
		}
		// Success reuses onHomeworkArrangeSuccess, the same callback used by the online homework
		// save. One ResponseMode can therefore handle both kinds of arrangement.
		case R.id.arrangePictureBookHomework: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onHomeworkArrangeSuccess();
			} else {
				mResponseMode.onFailed(responseResult.getMsg());
				ToastUtil.showToast(context, responseResult);
			}
			break;
		}
		case R.id.getPictureBookWrongExercises: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				WrongQuestionsBean wrongQuestionsBean = (WrongQuestionsBean)responseResult.getData();
				mResponseMode.onGetPictureBookWrongExercise(wrongQuestionsBean);
			}
			break;
		}
		// Only the lessons list is forwarded. The rest of the EnglishHWContentBean is not passed
		// on to the callback.
		case R.id.getHWEnglishPreview: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				EnglishHWContentBean englishHWContent = (EnglishHWContentBean)responseResult.getData();
				mResponseMode.onGetHWEnglishPreview(englishHWContent.getLessons());
			}
			break;
		}
		case R.id.getEnglishStudentDetail: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				EnglishHWContentBean englishHWContent = (EnglishHWContentBean)responseResult.getData();
				mResponseMode.onGetEnglishStudentDetail(englishHWContent);
			}
			break;
		}
		// A failure is shown only as a toast; no callback runs. The two cases after this one
		// handle failure the same way.
		case R.id.getBookHighWrongQuestions: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetBookHighWrongQuestions((HighFreMisListBean)responseResult.getData());
			} else
				ToastUtil.showToast(context, responseResult);
			break;
		}
		case R.id.getQuestionsBySubid: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetQuestionsBySubid((HighFreMisListBean)responseResult.getData());
			} else
				ToastUtil.showToast(context, responseResult);
			break;
		}
		case R.id.getOnlineWrongExerciseStudents: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetOnlineWrongQuestionStudents((ExerciseAnswerDistributionBean)responseResult.getData());
			} else
				ToastUtil.showToast(context, responseResult);
			break;
		}
		case R.id.getEnglishSpeakHomeworkLessonContent: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				EnglishLessonContentBean englishLessonContentBean = (EnglishLessonContentBean)responseResult.getData();
				mResponseMode.onGetEnglishLessonContentSuccess(englishLessonContentBean);
			}

			break;
		}
		case R.id.getEnglishHomeworkExercises: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetEnglishHomeworkContent((EnglishHWContentBean)responseResult.getData());
			}
			break;
		}
		case R.id.getEnglishHomeworkWrongExercises: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetEnglishHomeworkWrongExercises((EnglishHWContentBean)responseResult.getData());
			}
			break;
		}
		case R.id.getEnglishQuestionsByBook: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				EnglishLessonContentBean lessonContentBean = (EnglishLessonContentBean)responseResult.getData();
				mResponseMode.onGetEnglishExercisesByBook(lessonContentBean);
			}
			break;
		}
		case R.id.getChineseWordLessonContentByBook: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				ChineseWordLessonBean lessonBean = (ChineseWordLessonBean)responseResult.getData();
				mResponseMode.onGetChineseWordLessonContentByBook(lessonBean);
			}
			break;
		}
		// Only the questions of the parsed lesson bean are forwarded. getChineseWordQuestions uses
		// the same bean type as the lesson content requests.
		case R.id.getChineseWordQuestions: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				ChineseWordLessonBean lessonBean = (ChineseWordLessonBean)responseResult.getData();
				mResponseMode.onGetChineseWordQuestions(lessonBean.getQuestions());
			}
			break;
		}
		case R.id.getChineseWordWrongQuestions: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetChineseWordWrongQuestions((OnlineHomeworkWrongExercisesBean)responseResult.getData());
			}
			break;
		}
		case R.id.getChineseWordLessonContent: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				ChineseWordLessonBean lessonBean = (ChineseWordLessonBean)responseResult.getData();
				mResponseMode.onGetChineseWordLessonContent(lessonBean);
			}
			break;
		}
		case R.id.getChineseWordCharacterDetail: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				CharacterSingleDetailBean lessonBean = (CharacterSingleDetailBean)responseResult.getData();
				mResponseMode.onGetChineseWordCharacterDetail(lessonBean);
			}
			break;
		}
		// The callback receives the microlecture list taken from the book bean, not the bean
		// itself.
		case R.id.getMicrolectureLessons: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				MicrolectureBookBean microLesson = (MicrolectureBookBean)responseResult.getData();
				mResponseMode.onGetMicrolectureLessons(microLesson.getMicrolectures());
			}
			break;
		}
		case R.id.getMicrolectureLesson: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				MicrolectureLessonDetailBean detailBean = (MicrolectureLessonDetailBean)responseResult.getData();
				mResponseMode.onGetMicrolectureLessonDetail(detailBean);
			}
			break;
		}
		case R.id.getChineseWordLessonPinyin: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				ChineseWordLessonPinyinBean lessonBean = (ChineseWordLessonPinyinBean)responseResult.getData();
				mResponseMode.onGetChineseWordLessonPinyin(lessonBean);
			}
			break;
		}

		case R.id.getMicrolectureWrongQuestions: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetMicrolectureWrongQuestions((OnlineHomeworkWrongExercisesBean)responseResult.getData());
			}
			break;
		}
		case R.id.getMicrolectureQuestions: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				MicrolectureLessonDetailBean detailBean = (MicrolectureLessonDetailBean)responseResult.getData();
				mResponseMode.onGetMicrolectureQuestions(detailBean);
			}
			break;
		}
		case R.id.getAllGradeBooks: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetAllGradesBooks((GradesBean)responseResult.getData());
			}
			break;
		}
		// Default mental questions have a failure callback for every non-1 code. The mental
		// arrange case below also has one.
		case R.id.getMentalQuestionsDefault: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetDefaultMentalQuestion((MentalExerciseListBean) responseResult.getData());
			} else
				mResponseMode.onGetDefaultQuestionsFailure();
			break;
		}
		case R.id.getDefaultBook: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetDefaultBook((BookBean)responseResult.getData());
			}
			break;
		}
		case R.id.getMentalKnowledgeByGrade: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetMentalKnowledgeSuccess((MentalKnowledgeBean) responseResult.getData());
			}
			break;
		}
		case R.id.getMentalQuestionsByExercise: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetMentalQuestionsByExercise((MentalExerciseListBean) responseResult.getData());
			}
			break;
		}
		case R.id.getErrorByHomeworkId: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetMentalErrorList((MentalQuestionsListBean) responseResult.getData());
			}
			break;
		}
		case R.id.getErrorByStudent: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetMentalStudentErrorList((MentalQuestionsListBean) responseResult.getData());
			}
			break;
		}
		case R.id.getMentalQuestionsPreview: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetMentalPreviewQuestions((MentalQuestionsPreviewBean) responseResult.getData());
			}
			break;
		}
		case R.id.getMentalQuestionsByKnowdge: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetQuestionsByKnowledge((MentalQuestionsByKnowledgeBean) responseResult.getData());
			}
			break;
		}
		case R.id.mentalArrange: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onMentalArrangeSuccess();
			} else {
				mResponseMode.onMentalArrangeFailure();
			}
			break;
		}
		// The invite link is found by walking every key of the data object. If the key is absent
		// or the JSON cannot be parsed, url stays "" and onAcceptNewTeacherAward still runs with
		// the empty string.
		case R.id.acceptNewTeacherAward: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				JSONObject jsonobject = null;
				String url = "";
				try {
					jsonobject = new JSONObject((String) responseResult.getData());
					Iterator<String> iterator = jsonobject.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						if("newTeacherInviteUrl".equals(key)){
							url = jsonobject.getString(key);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mResponseMode.onAcceptNewTeacherAward(url);
			}
			break;
		}
		// Every non-1 code calls onFailed. Only code 100 also shows the server message as a toast.
		case R.id.OnlineHomeworkArrangeSubmit: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onHomeworkArrangeSuccess();
			}else if(responseResult.getResult() == 100){
				mResponseMode.onFailed(responseResult.getMsg());
				ToastUtil.showToast(context, responseResult);
			}else{
				mResponseMode.onFailed(responseResult.getMsg());
			}
			break;
		}
		case R.id.arrangeMicrolectureHomework: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onArrangeMicrolectureHomework(true);
			} else {
				mResponseMode.onArrangeMicrolectureHomework(false);
			}
			break;
		}
		case R.id.arrangeChineseWordHomework: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onArrangeChineseWordHomework(true);
			} else {
				mResponseMode.onArrangeChineseWordHomework(false);
			}
			break;
		}
		case R.id.arrangeEnglishHomework: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onArrangeEnglishHomework(true);
			} else {
				mResponseMode.onArrangeEnglishHomework(false);
			}
			break;
		}
		// resultCode defaults to 0 and is replaced only when the data object has a "resultCode"
		// key. Both modifySchool overloads reply to this case.
		case R.id.modifySchool: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				JSONObject jsonobject = null;
				int resultCode = 0;
				try {
					jsonobject = new JSONObject((String) responseResult.getData());
					Iterator<String> iterator = jsonobject.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						if("resultCode".equals(key)){
							resultCode = jsonobject.getInt(key);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mResponseMode.onModifySchoolSuccess(resultCode);
			}else if(responseResult.getResult() == 100){
				ToastUtil.showToast(context, responseResult);
			}
			break;
		}
		// The data string is parsed twice, once for each field. Both keys must be present: if
		// either is missing, get throws JSONException, the catch prints it, and onGetStartImage is
		// not called.
		case R.id.getStartImage: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				try {
					String url = (String) new JSONObject((String) responseResult.getData()).get("startPageImg");
					int isHidden = (Integer) new JSONObject((String) responseResult.getData()).get("isHidden");
					mResponseMode.onGetStartImage(url, isHidden);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		case R.id.addNewSchool:{
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onAddNewSchoolApply(true);
			}
			break;
		}
		// On success, the homework-type strings, the offline config object and the current server
		// address are written to mSPU. The end host and data domain in SystemConstants change only
		// when the reply carries a non-empty value. No ResponseMode callback runs on success;
		// onGetBaseInfo is called only on the 5xx path below.
		case R.id.getBaseInfo: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				// All twelve type strings are stored only when getHomeworkInfo is non-null.
				// Otherwise the previously stored values are kept.
				if (((BaseInfoBean) responseResult.getData()).getHomeworkInfo()!=null) {
					mSPU.putStringValues("hw_calc", ((BaseInfoBean) responseResult.getData()).getHomeworkInfo().getHw_calc());
					mSPU.putStringValues("hw_ch_word", ((BaseInfoBean) responseResult.getData()).getHomeworkInfo().getHw_ch_word());
					mSPU.putStringValues("hw_en", ((BaseInfoBean) responseResult.getData()).getHomeworkInfo().getHw_en());
					mSPU.putStringValues("hw_exercise", ((BaseInfoBean) responseResult.getData()).getHomeworkInfo().getHw_exercise());
					mSPU.putStringValues("hw_high_error", ((BaseInfoBean) responseResult.getData()).getHomeworkInfo().getHw_high_error());
					mSPU.putStringValues("hw_microlecture", ((BaseInfoBean) responseResult.getData()).getHomeworkInfo().getHw_microlecture());
					mSPU.putStringValues("hw_math_microlecture", ((BaseInfoBean) responseResult.getData()).getHomeworkInfo().getHw_math_microlecture());
					mSPU.putStringValues("hw_chinese_microlecture", ((BaseInfoBean) responseResult.getData()).getHomeworkInfo().getHw_chinese_microlecture());
					mSPU.putStringValues("hw_off", ((BaseInfoBean) responseResult.getData()).getHomeworkInfo().getHw_off());
					mSPU.putStringValues("hw_pic_book", ((BaseInfoBean) responseResult.getData()).getHomeworkInfo().getHw_pic_book());
					mSPU.putStringValues("hw_read", ((BaseInfoBean) responseResult.getData()).getHomeworkInfo().getHw_read());
					mSPU.putStringValues("hw_sync", ((BaseInfoBean) responseResult.getData()).getHomeworkInfo().getHw_sync());
				}
				LogUtils.e("-----------responseResult.getData().getHomeworkConfig()---------"+((BaseInfoBean) responseResult.getData()).getHomeworkConfigs());
				if (((BaseInfoBean) responseResult.getData()).getHomeworkConfigs()!=null) {
					mSPU.putObject("homework_offline_config",((BaseInfoBean) responseResult.getData()).getHomeworkConfigs());
				}
				// Records the address that just answered successfully, so later readers of
				// "server_addr" get a working address.
				mSPU.putStringValues("server_addr",SystemConstants.SERVER_ADDR);
				if(!TextUtils.isEmpty(((BaseInfoBean) responseResult.getData()).getDomain()))
					SystemConstants.getInstance().setEndHost(((BaseInfoBean) responseResult.getData()).getDomain());
				if(!TextUtils.isEmpty(((BaseInfoBean) responseResult.getData()).getDataDomain()))
					SystemConstants.DATA_DOMAIN = ((BaseInfoBean) responseResult.getData()).getDataDomain();
			} else if (responseResult.getResult() / 100 ==5) {
				// Moves to the next address only when the index is valid and not the last one.
				// Otherwise it wraps to entry 0. Example with three addresses: index 0 becomes 1,
				// index 2 resets to 0, and an index of -1 also resets to 0.
				if (SystemConstants.SERVER_ADDR_INDEX >= 0
						&& SystemConstants.SERVER_ADDR_INDEX < SystemConstants.SERVER_ADDR_LIST.length - 1)
					SystemConstants.SERVER_ADDR = SystemConstants.SERVER_ADDR_LIST[++SystemConstants.SERVER_ADDR_INDEX];
				else {
					SystemConstants.SERVER_ADDR_INDEX = 0;
					SystemConstants.SERVER_ADDR = SystemConstants.SERVER_ADDR_LIST[SystemConstants.SERVER_ADDR_INDEX];
				}
				// Tells the caller that the address has changed, so getBaseInfo can be issued
				// again against the new SERVER_ADDR.
				mResponseMode.onGetBaseInfo();
			}
			break;
		}
		case R.id.saveUserAvator: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onSaveUserAvator(true);
			} else {
				mResponseMode.onSaveUserAvator(false);
				ToastUtil.showToast(context, responseResult);
			}
			break;
		}
		case R.id.adviceFeedback:{
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onAdviceFeedback();
			}
			break;
		}
		case R.id.getOnlineHomeworkWrongQuestions: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetWrongExercises((OnlineHomeworkWrongExercisesBean)responseResult.getData());
			}
			break;
		}
		// Each of the three fields is read only if its key is present, and a field that is missing
		// keeps its default of 0 or "". The callback needs all three to be non-default.
		case R.id.saveOnlineHomeworkWrongQuestionExplain: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				JSONObject jsonobject = null;
				long explainId = 0;
				String status = "";
				String audioPath = "";
				try {
					jsonobject = new JSONObject((String) responseResult.getData());
					Iterator<String> iterator = jsonobject.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						if("explainId".equals(key)){
							explainId = jsonobject.getLong("explainId");
						}else if("status".equals(key)){
							status = jsonobject.getString("status");
						}else if("audioPath".equals(key)){
							audioPath = jsonobject.getString("audioPath");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// If any field is missing, for example explainId 0, no callback runs even though
				// the server returned success.
				if(explainId!=0&&!TextUtils.isEmpty(status)&&!TextUtils.isEmpty(audioPath)){
					mResponseMode.onSaveWrongExerciseExplain(explainId, status, audioPath);
				}
			}
			break;
		}
		case R.id.sendOnlineHomeworkWrongQuestionExplain: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onSendWrongExerciseExplain((RewardBean) responseResult.getData());
			}
			break;
		}
		case R.id.removeOnlineHomeworkWrongQuestionExplain: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onRemoveWrongExerciseExplain(true);
			} else {
				mResponseMode.onRemoveWrongExerciseExplain(false);
			}
			break;
		}
		// The reply data parsed as RewardBean is ignored here. Success carries no payload, and
		// failure shows the server message.
		case R.id.sendOnlineHomeworkWrongRemind:{
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onSendWrongRemind();
			}else{
				ToastUtil.showToast(context, responseResult);
			}
			break;
		}
		case R.id.getOnlineHomeworkWrongRemindCount: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onGetWrongRemindCount((ExerciseBean) responseResult.getData());
			}
			break;
		}
		// Code 601 has its own failure callback. Code 100 shows a toast and calls onFailed, and
		// any other non-1 code produces nothing. The default-question case below uses the same
		// three-way split.
		case R.id.getOnlineHomeworkQuestionForSelect:{
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				OnlineHomeworkCoatQuestionBean onlineHomeworkQuestionBean = (OnlineHomeworkCoatQuestionBean)responseResult.getData();
				mResponseMode.onHomeworkQuestionsSuccess(onlineHomeworkQuestionBean);
			}else if(responseResult.getResult() == 100){
				mResponseMode.onFailed(responseResult.getMsg());
				ToastUtil.showToast(context, responseResult);
			}else if(responseResult.getResult() == 601){
				mResponseMode.onHomeworkQuestionsFailed();
			}
			break;
		}
		case R.id.getOnlineHomeworkQuestionForSelectDefault:{
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				OnlineHomeworkCoatQuestionBean onlineHomeworkQuestionBean = (OnlineHomeworkCoatQuestionBean)responseResult.getData();
				mResponseMode.onHomeworkQuestionsDefaultSuccess(onlineHomeworkQuestionBean);
			}else if(responseResult.getResult() == 100){
				mResponseMode.onFailed(responseResult.getMsg());
				ToastUtil.showToast(context, responseResult);
			}else if(responseResult.getResult() == 601){
				mResponseMode.onHomeworkQuestionsFailed();
			}
			break;
		}
		case R.id.getOnlineHomeworkImageGenerate:{
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				OnlineHomeworkQuestionBean onlineHomeworkQuestionBean = (OnlineHomeworkQuestionBean)responseResult.getData();
				mResponseMode.onImageGenerateSuccess(onlineHomeworkQuestionBean);
			}
			break;
		}
		// Besides the usual 100 handling, this case logs every non-1 code under the tag
		// "devtester" before calling onFailed.
		case R.id.getOnlineHomeworkQuestions: {
			Log.e("devtester", "get online homework questions");
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				ArrayList<OnlineHomeworkQuestionBean> onlineHomeworkQuestionBeanList = (ArrayList<OnlineHomeworkQuestionBean>)responseResult.getData();
				mResponseMode.onHomeworkSelectQuestionsSuccess(onlineHomeworkQuestionBeanList);
			}else if(responseResult.getResult() == 100){
				mResponseMode.onFailed(responseResult.getMsg());
				ToastUtil.showToast(context, responseResult);
			}else{
				Log.e("devtester", "result.getResult() = " +responseResult.getResult());
				mResponseMode.onFailed(responseResult.getMsg());
			}
			break;
		}
		case R.id.getOnlineHomeworkUnits: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				ArrayList<OnlineHomeworkTextbookUnitBean> unitList = (ArrayList<OnlineHomeworkTextbookUnitBean>)responseResult.getData();
				mResponseMode.onHomeworkUnitsSuccess(unitList);
			}else if(responseResult.getResult() == 100){
				mResponseMode.onFailed(responseResult.getMsg());
				ToastUtil.showToast(context, responseResult);
			}
			break;
		}
		case R.id.startOnlineHomeworkArrange: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				OnlineHomeworkArrangeInfoBean arrangeInfo = (OnlineHomeworkArrangeInfoBean)responseResult.getData();
				mResponseMode.onHomeworkStartArrange(arrangeInfo);
			} else {
				ToastUtil.showToast(context, responseResult);
			}
			break;
		}
		// A successful image reply is forwarded only if its fileIndex equals an entry of
		// mTimeStamps. When the list is empty every reply is forwarded. The loop stops at the
		// first match, so a reply reaches onUploadImage at most once.
		case R.id.uploadImageFile: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				if(CollectionUtils.isNotEmpty(mTimeStamps)){
					for (int i = 0; i < mTimeStamps.size(); i++) {
						if(mTimeStamps.get(i).equals(((PictureBean) responseResult.getData()).getFileIndex())){
							mResponseMode.onUploadImage((PictureBean)responseResult.getData());
							break;
						}
					}
				}else {
					mResponseMode.onUploadImage((PictureBean)responseResult.getData());
				}

			}
			// This runs for every image response of the current batch, failures included, so each
			// upload counts once toward closing the dialog. The cast requires context to be an
			// Activity. When it is finishing, the count still drops but the dialog is not touched.
			if (responseResult.getResult() != 1 || mTimeStamps.contains(((PictureBean) responseResult.getData()).getFileIndex()))
				countUploadImageDone();
			break;
		}
		// Matches replies against mTimeStampsAudios in the same way as images, but there is no
		// dialog or counter. A reply from uploadAudioFile is forwarded only if the list is empty
		// or still holds its fileIndex from an earlier batch.
		case R.id.uploadAudioFile: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				if (CollectionUtils.isNotEmpty(mTimeStampsAudios)) {
					for (int i = 0; i < mTimeStampsAudios.size(); i++) {
						if (mTimeStampsAudios.get(i).equals(((AudioBean) responseResult.getData()).getFileIndex())) {
							mResponseMode.onUploadAudio((AudioBean) responseResult.getData());
							break;
						}
					}
				} else
					mResponseMode.onUploadAudio((AudioBean) responseResult.getData());
			}
			break;
		}

		// Offline homework submission uses the same split as the online arrange submit: onFailed
		// for every failure, and a toast only for code 100.
		case R.id.submitOfflineHomeworkArrange:{
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onSubmitHomeworkArrangeSuccess();
			} else if (responseResult.getResult() == 100) {
				mResponseMode.onFailed(responseResult.getMsg());
				ToastUtil.showToast(context, responseResult);
			}
			else{
				mResponseMode.onFailed(responseResult.getMsg());
			}
			break;
		}

		// Only code 0 reports false with a toast. Any other non-1 code gives no callback.
		case R.id.modifyChineseReadingHomeworkOverall: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onModifyReadHomeworkOverall(true);
			} else if (responseResult.getResult() == 0) {
				mResponseMode.onModifyReadHomeworkOverall(false);
				ToastUtil.showToast(context, responseResult);
			}
			break;
		}

		case R.id.submitHomeworkComment: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onSubmitHomeworkComment();
			}
			break;
		}

		// The offline class detail reuses onHomeworkClass, so one screen can show the classes of
		// either homework kind.
		case R.id.getOfflineHomeworkDetailClass:{
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				HomeworkClassBean HomeworkClassBean = (HomeworkClassBean)responseResult.getData();
				mResponseMode.onHomeworkClass(HomeworkClassBean);
			}
			else if(responseResult.getResult() == 100) {
				mResponseMode.onFailed(responseResult.getMsg());
				ToastUtil.showToast(context, responseResult);
			}
			break;
		}
		case R.id.requestProtocol: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onRequestProtocol(true);
			}
			break;
		}
		case R.id.sendVcodeVms: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onSendVcodeVms(true);
			}else {
				mResponseMode.onSendVcodeVms(false);
			}
			break;
		}
		case R.id.modifyClassContactsFlag: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				mResponseMode.onModifyClassContactsFlag();
			}
			break;
		}
		// Replies are filtered against mTimeStampsVideos like images, without any dialog or
		// counter. Failed video uploads give no callback.
		case R.id.uploadVideoFile: {
			ResponseResult responseResult = (ResponseResult) msg.obj;
			if (responseResult.getResult() == 1) {
				if (CollectionUtils.isNotEmpty(mTimeStampsVideos)) {
					for (int i = 0; i < mTimeStampsVideos.size(); i++) {
						if (mTimeStampsVideos.get(i).equals(((PictureBean) responseResult.getData()).getFileIndex())) {
							mResponseMode.onUploadVideo((PictureBean) responseResult.getData());
							break;
						}
					}
				} else
					mResponseMode.onUploadVideo((PictureBean) responseResult.getData());
			}
			break;
		}

		default:
			break;
		}
		return false;
	}


	/**
	 * 用户反馈
	 * @param resolution
	 * @param content
	 */
	public void feedback(String url, String content) { 
		// The url string is sent under the key "url".
		Map<String, Object> jsonMap = new HashMap<String, Object>(); 
		// Every method in this class builds its body the same way. A map of fields is serialized
		// by JsonBuildUtils.getConsMapJson together with the endpoint path, and the result is sent
		// as the single form field moJson. The same path string is then passed to HttpNewUtils.
		jsonMap.put("url", url); 
		jsonMap.put("content", content); 
		RequestParams params = new RequestParams(); 
		String jsonStr = JsonBuildUtils.getConsMapJson("/bm/advice/feedback", jsonMap, context); 
		params.addBodyParameter("moJson", jsonStr); 
		// The reply arrives in handleMessage under R.id.adviceFeedback, which calls
		// onAdviceFeedback only on success. A failure is silent.
		new HttpNewUtils<String>(context, params, "/bm/advice/feedback",
				R.id.adviceFeedback,handler,new TypeReference<ResponseResult<String>>() { 
				}).httpPost(); 
    } 
	
	/**
	 * 语音上传
	 * @param module
	 * @param studentUserId
	 * @param fileName
	 * @param extraInfo
	 * @param audioPath
	 */
	public void uploadAudioFile(int module,long studentUserId,String fileName,String extraInfo,String audioPath,boolean isLoading){
		// Zero studentUserId, empty fileName and empty extraInfo are left out of the body rather
		// than sent as empty values. No fileIndex is sent, and this method has no throttle.
		Map<String, Object> jsonMap = new HashMap<String, Object>(); 
		jsonMap.put("module", module);  
		if(studentUserId != 0)
			jsonMap.put("studentUserId", studentUserId);
		if(!TextUtils.isEmpty(fileName))
			jsonMap.put("fileName", fileName);
		if(!TextUtils.isEmpty(extraInfo))
			jsonMap.put("extraInfo", extraInfo);
		String jsonStr = JsonBuildUtils.getConsMapJson("/bm/up/audio/fupload", jsonMap, context); 
		RequestParams params = new RequestParams(); 
		params.addBodyParameter("moJson", jsonStr); 
		File file = new File(audioPath);
		// The file is attached as a second multipart field next to moJson. The path is not checked
		// here.
		params.addBodyParameter("file", file);
		HttpNewUtils<AudioBean> httpNewUtils = new HttpNewUtils<AudioBean>(context, params, "/bm/up/audio/fupload",
				R.id.uploadAudioFile,handler,new TypeReference<ResponseResult<AudioBean>>() { 
				});
		// isLoading is passed to HttpNewUtils.setLoading before posting. Unlike uploadImageFile,
		// this method shows no dialog of its own.
		httpNewUtils.setLoading(isLoading);
		httpNewUtils.httpPost();
	}
	
	/**
	 * 上传图片
	 * @param module
	 * @param studentUserId
	 * @param extraInfo
	 * @param fileName
	 * @param imagePath
	 * @param isLoading
	 */
	public void uploadImageFile(int module,long studentUserId,String extraInfo,String fileName,String imagePath,final boolean isLoading){
		// The throttle reads and writes the same "uploadPicture_request" key as uploadImageFiles.
		// A single image and a batch therefore block each other within the 3000 ms window.
		long currentCallTime = System.currentTimeMillis();
		long lastCallTime = mSPU.getLongValues("uploadPicture_request");
		if (currentCallTime - lastCallTime >= repeatTime)
		{
			// Clearing the list drops any older batch. From now on, only the reply carrying this
			// call's fileIndex is forwarded.
			mTimeStamps.clear();
			// The call time in milliseconds, as a string, becomes this image's fileIndex. The
			// server echoes it back in PictureBean.getFileIndex, which lets handleMessage match
			// the reply.
			String timeStamp = String.valueOf(currentCallTime);
			mTimeStamps.add(timeStamp);
			mSPU.putLongValues("uploadPicture_request", currentCallTime);
			// The dialog is shown even when isLoading is false. It is closed by
			// countUploadImageDone when the single expected reply arrives or when the upload fails
			// locally.
			showUploadDialog("图片保存中...");
			mWaitUploadImageCount = 1;
			Map<String,Object> jsonMap = new HashMap<String,Object>();
			jsonMap.put("module", module);
			jsonMap.put("fileIndex", mTimeStamps.get(0));
			if(!TextUtils.isEmpty(fileName))
				jsonMap.put("fileName", fileName);
			if(!TextUtils.isEmpty(extraInfo))
				jsonMap.put("extraInfo", extraInfo);
			String jsonStr = JsonBuildUtils.getConsMapJson("/bm/up/img/fupload", jsonMap, context);
			final RequestParams params = new RequestParams();
			params.addBodyParameter("moJson", jsonStr);
			try {
				// Files whose FileUtil.getFileSize value exceeds 0.2 are compressed first. The
				// request is then sent from the compression callback, after compress returns,
				// using the compressed file's path.
				if(FileUtil.getFileSize(new File(imagePath)) > 0.2){
					MiImageFactory miImageFactory = new MiImageFactory(context, 200);
					miImageFactory.setListener(new MiImageFactory.Callback() {
						@Override
						public void onCompressFinish(String path) {
							File file = new File(path);
							// params is final so that the callback can add the file field after
							// compression. The moJson field was already added above.
							params.addBodyParameter("file", file);
							HttpNewUtils<PictureBean> httpNewUtils = new HttpNewUtils<PictureBean>(context,params,"/bm/up/img/fupload",
									R.id.uploadImageFile,handler,
									new TypeReference<ResponseResult<PictureBean>>() {

									});
							httpNewUtils.setLoading(isLoading);
							httpNewUtils.httpPost();
						}
					});
					// Index 0 is passed because only one image is in flight. The batch method
					// passes each image's own position.
					miImageFactory.compress(imagePath, 0);
				}else {
					File file = new File(imagePath);
					params.addBodyParameter("file", file);
					HttpNewUtils<PictureBean> httpNewUtils = new HttpNewUtils<PictureBean>(context,params,"/bm/up/img/fupload",
							R.id.uploadImageFile,handler,
							new TypeReference<ResponseResult<PictureBean>>() {

							});
					httpNewUtils.setLoading(isLoading);
					httpNewUtils.httpPost();
				}
			}catch (Exception e){
				// Exceptions from sizing or compressing are printed and counted here. No request is
				// sent, so no response for this file will reach handleMessage.
				e.printStackTrace();
				countUploadImageDone();
			}
		}
	}

	/**
	 * Returns at once for a null or empty list, leaving the dialog, counter and throttle
	 * untouched. Each image's getImagePathMd5 value acts as both its fileIndex and its entry in
	 * mTimeStamps.
	 */
	public void uploadImageFiles(int module, ArrayList<PictureBean> imagePath, final boolean isLoading, boolean isShowDialog) {
		if(imagePath==null || imagePath.size()<=0)
			return;
		long lastCallTime = mSPU.getLongValues("uploadPicture_request");
		long currentCallTime = System.currentTimeMillis();
		// A call inside the 3000 ms window is ignored completely: no dialog, no counter change and
		// no callback.
		if (currentCallTime-lastCallTime>=repeatTime) {
			mTimeStamps.clear();
			for (int i=0; i<imagePath.size(); i++)
				mTimeStamps.add(imagePath.get(i).getImagePathMd5());
			mSPU.putLongValues("uploadPicture_request", currentCallTime);
			// The counter below is set even when no dialog is shown. countUploadImageDone still
			// counts down and calls dimiss when it reaches zero.
			if (isShowDialog)
				showUploadDialog("图片上传中...");
			// One reply or one local failure is expected per image. Example: three images set the
			// count to 3, and the dialog closes after the third of them.
			mWaitUploadImageCount = imagePath.size();
			for (int i=0; i<imagePath.size(); i++) {
				Map<String, Object> jsonMap = new HashMap<String, Object>();
				jsonMap.put("module", module);
				jsonMap.put("fileIndex", imagePath.get(i).getImagePathMd5());
				String jsonStr = JsonBuildUtils.getConsMapJson("/bm/up/img/fupload", jsonMap, context);
				// A new params object is created for each image inside the loop, so every
				// compression callback attaches its file to its own request.
				final RequestParams params = new RequestParams();
				params.addBodyParameter("moJson", jsonStr);
				try {
					Log.e("devuser", "uploadImageFile index:"+i+":"+ imagePath.get(i).getImagePath());
					if(FileUtil.getFileSize(new File(imagePath.get(i).getImagePath())) > 0.2){
						MiImageFactory miImageFactory = new MiImageFactory(context, 200, false);
						miImageFactory.setListener(new MiImageFactory.Callback() {
							@Override
							public void onCompressFinish(String path) {
								File file = new File(path);
								params.addBodyParameter("file", file);
								HttpNewUtils<PictureBean> httpNewUtils = new HttpNewUtils<PictureBean>(context,params,"/bm/up/img/fupload",
										R.id.uploadImageFile,handler,
										new TypeReference<ResponseResult<PictureBean>>() {

										});
								httpNewUtils.setLoading(isLoading);
								httpNewUtils.httpPost();
							}
						});
						// The loop index is passed along with each path. Several compressions may
						// finish in any order, each sending its own upload.
						miImageFactory.compress(imagePath.get(i).getImagePath(), i);
					}else {
						File file = new File(imagePath.get(i).getImagePath());
						params.addBodyParameter("file", file);
						HttpNewUtils<PictureBean> httpNewUtils = new HttpNewUtils<PictureBean>(context,params,"/bm/up/img/fupload",
								R.id.uploadImageFile,handler,
								new TypeReference<ResponseResult<PictureBean>>() {

								});
						httpNewUtils.setLoading(isLoading);
						httpNewUtils.httpPost();
					}
				}catch (Exception e){
					// A failure on one image is printed, counted and reported, and the loop goes on
					// with the rest. That image sends nothing, so no response for it will arrive.
					e.printStackTrace();
					countUploadImageDone();
					mResponseMode.onFailed(e.getMessage());
				}
			}
		}
	}

	/**
	 * Audio uses its own throttle key "uploadAudio_request", so it does not block image or video
	 * batches. There is no dialog or counter for audio.
	 */
	public void uploadAudioFiles(int module, ArrayList<AudioBean> audios, final boolean isLoading) {
		if(audios==null || audios.size()<=0)
			return;
		long lastCallTime = mSPU.getLongValues("uploadAudio_request");
		long currentCallTime = System.currentTimeMillis();
		if (currentCallTime-lastCallTime>=repeatTime) {
			mTimeStampsAudios.clear();
			for (int i=0; i<audios.size(); i++)
				mTimeStampsAudios.add(audios.get(i).getAudioMd5LocalName());
			mSPU.putLongValues("uploadAudio_request", currentCallTime);
			// Files are sent as they are, without compression. A failure to prepare one file is
			// only printed and does not reach ResponseMode.
			for (int i=0; i<audios.size(); i++) {
				Map<String, Object> jsonMap = new HashMap<String, Object>();
				jsonMap.put("module", module);
				jsonMap.put("fileIndex", audios.get(i).getAudioMd5LocalName());
				String jsonStr = JsonBuildUtils.getConsMapJson("/bm/up/audio/fupload", jsonMap, context);
				final RequestParams params = new RequestParams();
				params.addBodyParameter("moJson", jsonStr);
				try {
					Log.e("devuser", "uploadImageFile index:"+i+":"+ audios.get(i).getAudioPath());
					{
						File file = new File(audios.get(i).getAudioPath());
						params.addBodyParameter("file", file);
						HttpNewUtils<AudioBean> httpNewUtils = new HttpNewUtils<AudioBean>(context,params,"/bm/up/audio/fupload",
								R.id.uploadAudioFile,handler,
								new TypeReference<ResponseResult<AudioBean>>() {

								});
						httpNewUtils.setLoading(isLoading);
						httpNewUtils.httpPost();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Videos use the "uploadVideo_request" throttle key and the video endpoint. The PictureBean
	 * getImagePathMd5 value serves as the fileIndex, exactly as for images.
	 */
	public void uploadVideoFiles(int module, ArrayList<PictureBean> imagePath, final boolean isLoading) {
		if(imagePath==null || imagePath.size()<=0)
			return;
		long lastCallTime = mSPU.getLongValues("uploadVideo_request");
		long currentCallTime = System.currentTimeMillis();
		if (currentCallTime-lastCallTime>=repeatTime) {
			mTimeStampsVideos.clear();
			for (int i=0; i<imagePath.size(); i++)
				mTimeStampsVideos.add(imagePath.get(i).getImagePathMd5());
			mSPU.putLongValues("uploadVideo_request", currentCallTime);
			// One request is sent per file, uncompressed. Replies are matched in handleMessage
			// against mTimeStampsVideos, and local failures are only printed.
			for (int i=0; i<imagePath.size(); i++) {
				Map<String, Object> jsonMap = new HashMap<String, Object>();
				jsonMap.put("module", module);
				jsonMap.put("fileIndex", imagePath.get(i).getImagePathMd5());
				String jsonStr = JsonBuildUtils.getConsMapJson("/bm/up/video/fupload", jsonMap, context);
				final RequestParams params = new RequestParams();
				params.addBodyParameter("moJson", jsonStr);
				try {
					Log.e("devuser", "uploadVideo_request index:"+i+":"+ imagePath.get(i).getImagePath());
					{
						File file = new File(imagePath.get(i).getImagePath());
						params.addBodyParameter("file", file);
						HttpNewUtils<PictureBean> httpNewUtils = new HttpNewUtils<PictureBean>(context,params,"/bm/up/video/fupload",
								R.id.uploadVideoFile,handler,
								new TypeReference<ResponseResult<PictureBean>>() {

								});
						httpNewUtils.setLoading(isLoading);
						httpNewUtils.httpPost();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Lowers the pending count only while it is positive, so extra or late replies can never push
	 * it below zero. Example: a count of 2 becomes 1 and nothing happens; a count of 1 becomes 0
	 * and the dialog is dismissed unless the Activity is finishing.
	 */
	private void countUploadImageDone() {
		if (mWaitUploadImageCount > 0 && --mWaitUploadImageCount == 0) {
			if (!((Activity)context).isFinishing()) {
				builder.dimiss();
			}
		}
	}

	/**
	 * Dialog creation is posted to the UI thread because the upload methods may be called
	 * elsewhere. The Activity is checked once before the dialog is created and again right before
	 * show.
	 */
	private void showUploadDialog(final String msg) {
		 ((Activity)context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if (!((Activity)context).isFinishing()) {
						
					 final CustomDialog dialog = builder.createLoadingDialog(msg);
		                // Activity.isDestroyed exists only from API 17, so the check is guarded by
		                // an SDK level above JELLY_BEAN. On older devices only isFinishing is
		                // checked.
		                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
		                    if (((Activity) context).isDestroyed()) {
		                        return;
		                    }
		                }
		                if (((Activity) context).isFinishing()) {
		                    return;
		                }
		                dialog.show();
					}
				}
			});
	}

	/**
	 * 在线作业获取班级学生
	 * @param homeworkId
	 * @param classIds
	 */
	public void getHomeworkClass(Long homeworkId, ArrayList<Long> classIds){
		// The user id is read from mSPU as a string on every call, so it reflects the currently
		// stored account. The reply reaches onHomeworkClass, and on code 100 it reaches onFailed
		// with a toast.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("userId",mSPU.getStringValues("userId"));
		jsonMap.put("homeworkId",homeworkId);
		jsonMap.put("classIds",classIds);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/t/h/class/detail", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<HomeworkClassBean> httpNewUtils = new HttpNewUtils<HomeworkClassBean>(context, params, "/hw/common/t/h/class/detail",
				R.id.getOnlineHomeworkclass,handler,new TypeReference<ResponseResult<HomeworkClassBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 离线作业获取班级学生
	 * @param homeworkId
	 * @param classIds
	 */
	public void getOfflineHomeworkClass(Long homeworkId, ArrayList<Long> classIds){
		// Differs from getHomeworkClass only in endpoint and reply id. Both replies end in the
		// same onHomeworkClass callback.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("userId",mSPU.getStringValues("userId"));
		jsonMap.put("homeworkId",homeworkId);
		jsonMap.put("classIds",classIds);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/off/t/h/class/detail", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<HomeworkClassBean> httpNewUtils = new HttpNewUtils<HomeworkClassBean>(context, params, "/hw/off/t/h/class/detail",
				R.id.getOfflineHomeworkDetailClass,handler,new TypeReference<ResponseResult<HomeworkClassBean>>() {
		});
		httpNewUtils.httpPost();
	}
	
	/**
	 * 作业详情
	 * @param homeworkId
	 * @param homeworkType
	 */
	public void getHomeworkDetail(long homeworkId,String homeworkType){
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("userId",mSPU.getStringValues("userId"));
		jsonMap.put("homeworkId",homeworkId);
		// Homework types "99" and "97" use the /hw/off detail path and reply id. Every other type,
		// including null, uses the common detail path. Both ids are handled by one case in
		// handleMessage.
		if("99".equals(homeworkType) || "97".equals(homeworkType)){//离线作业
			String jsonStr = JsonBuildUtils.getConsMapJson("/hw/off/t/h/detail", jsonMap, context);
			RequestParams params = new RequestParams();
			params.addBodyParameter("moJson", jsonStr);
			HttpNewUtils<HomeworkDetailBean> httpNewUtils = new HttpNewUtils<HomeworkDetailBean>(context, params, "/hw/off/t/h/detail",
					R.id.getOfflineHomeworkDetail,handler,new TypeReference<ResponseResult<HomeworkDetailBean>>() {
			});
			httpNewUtils.httpPost();
		}
		else{
            String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/t/h/detail/392", jsonMap, context);
            RequestParams params = new RequestParams();
            params.addBodyParameter("moJson", jsonStr);
            HttpNewUtils<HomeworkDetailBean> httpNewUtils = new HttpNewUtils<HomeworkDetailBean>(context, params, "/hw/common/t/h/detail/392",
                    R.id.getOnlineHomeworkDetail, handler, new TypeReference<ResponseResult<HomeworkDetailBean>>() {
            });
            httpNewUtils.httpPost();
        }
	}

	/**
	 * 获取学生作业详情，按作业类型选择接口
	 * @param homeworkId
	 * @param studentUserId
	 * @param homeworkType
	 */
	public void getHomeworkStudentDetail(long homeworkId,long studentUserId, String homeworkType){
		// No user id is sent here, unlike the other detail requests. Only the homework and student
		// ids go into the body.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("homeworkId",homeworkId);
		jsonMap.put("studentUserId",studentUserId);
		// Types "99" and "97" go to the offline student detail, "6" to the picture book wrong
		// questions, and "2" to the English student detail. Any other type sends nothing, so no
		// callback will ever arrive.
		if("99".equals(homeworkType) || "97".equals(homeworkType)){
			String jsonStr = JsonBuildUtils.getConsMapJson("/hw/off/t/student/detail", jsonMap, context);
			RequestParams params = new RequestParams();
			params.addBodyParameter("moJson", jsonStr);
			HttpNewUtils<HomeworkStudentBean> httpNewUtils = new HttpNewUtils<HomeworkStudentBean>(context, params, "/hw/off/t/student/detail",
					R.id.getOfflineHomeworkStudentDetail,handler,new TypeReference<ResponseResult<HomeworkStudentBean>>() {
			});
			httpNewUtils.httpPost();
		} 
		else if("6".equals(homeworkType)){
			String jsonStr = JsonBuildUtils.getConsMapJson("/hw/pb/t/stu/wrong/questions", jsonMap, context);
			RequestParams params = new RequestParams();
			params.addBodyParameter("moJson", jsonStr);
			HttpNewUtils<PictureBookStudentDetailBean> httpNewUtils = new HttpNewUtils<PictureBookStudentDetailBean>(context, params, "/hw/pb/t/stu/wrong/questions",
					R.id.getPictureBookStudentDetail, handler, new TypeReference<ResponseResult<PictureBookStudentDetailBean>>() {
			});
			httpNewUtils.httpPost();
		}
		else if("2".equals(homeworkType)){
			String jsonStr = JsonBuildUtils.getConsMapJson("/hw/en/t/student/detail/392", jsonMap, context);
			RequestParams params = new RequestParams();
			params.addBodyParameter("moJson", jsonStr);
			HttpNewUtils<EnglishHWContentBean>  httpNewUtils= new HttpNewUtils<EnglishHWContentBean>(context, params, "/hw/en/t/student/detail/392",
					R.id.getEnglishStudentDetail, handler, new TypeReference<ResponseResult<EnglishHWContentBean>>() {
			});
			httpNewUtils.httpPost();
		}
	}

	public void submitOfflineHomework(long homeworkId, String homeworkContent, String offHomeworkFlag, String startTime, String endTime, HomeworkAttachmentBean attachments,
									  String subject, String targetType, ArrayList<Long> targetIds, String grade) {
		// A homeworkId of 0 is left out of the body. Any other value is sent, together with the
		// fixed versionFlag "1" and the attachment bean as given.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		if (homeworkId!=0)
			jsonMap.put("homeworkId", homeworkId);
		jsonMap.put("homeworkContent", homeworkContent);
		jsonMap.put("subject", subject);
		jsonMap.put("offHomeworkFlag", offHomeworkFlag);
		jsonMap.put("startTime", startTime);
		jsonMap.put("endTime", endTime);
		jsonMap.put("addAttachments", attachments);
		jsonMap.put("targetType", targetType);
		jsonMap.put("targetIds", targetIds);
		jsonMap.put("versionFlag", "1");
		jsonMap.put("grade", grade);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/off/t/h/save", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/hw/off/t/h/save",
				R.id.submitOfflineHomeworkArrange,handler,new TypeReference<ResponseResult<String>>() {
		});
		// The reply goes to onSubmitHomeworkArrangeSuccess, or to onFailed with a toast only for
		// code 100.
		httpNewUtils.httpPost();
	}

	public void submitHomeworkComment(long homeworkId, String homeworkType, long completeId, String audioPath, int audioLength, String comment) {
		// All fields are always sent, even when audioPath or comment is empty. On success,
		// onSubmitHomeworkComment runs, and a failure is silent.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("homeworkId", homeworkId);
		jsonMap.put("homeworkType", homeworkType);
		jsonMap.put("completeId", completeId);
		jsonMap.put("audioPath", audioPath);
		jsonMap.put("audioLength", audioLength);
		jsonMap.put("comment", comment);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/t/comment", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/hw/common/t/comment",
				R.id.submitHomeworkComment,handler,new TypeReference<ResponseResult<String>>() {
				});
		httpNewUtils.httpPost();
	}

	/**
	 * 修改语文阅读作业总体评价
	 * @param completeId
	 * @param score
	 */
	public void modifyReadHomeworkOverallScore(long completeId, String score) {
		// The score is sent as the string the caller gives. The reply is reported as true or false
		// only for codes 1 and 0.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("userId", mSPU.getStringValues("userId"));
		jsonMap.put("completeId", completeId);
		jsonMap.put("score", score);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/ch/t/modify/score", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/hw/ch/t/modify/score",
				R.id.modifyChineseReadingHomeworkOverall,handler,new TypeReference<ResponseResult<String>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 保存用户头像
	 * @param avatorUrl
	 */
	public void saveUserAvator(String avatorUrl) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("url", avatorUrl);
		String jsonStr = JsonBuildUtils.getConsMapJson("/um/user/avatar/save", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/um/user/avatar/save",
				R.id.saveUserAvator,handler,new TypeReference<ResponseResult<String>>() {
		});
		// Loading is turned off, so the caller handles its own progress. A failure calls
		// onSaveUserAvator(false) and shows the server message.
		httpNewUtils.setLoading(false);
		httpNewUtils.httpPost();
	}

	/**
	 * 发送语音验证码
	 * @param code
	 * @param mobile
	 */
	public void getValidateCall(String code,String mobile){
		// The reply is reported through onSendVcodeVms as true for code 1 and false otherwise.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("code",code);
		jsonMap.put("mobile",mobile);
		String jsonStr = JsonBuildUtils.getConsMapJson("/bm/send/vcode/vms", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/bm/send/vcode/vms",
				R.id.sendVcodeVms,handler,new TypeReference<ResponseResult<String>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 启动布置在线作业
	 * @param homeworkId
	 */
	public void startArrangeOnlineHomework(Long homeworkId,String homeworkType){
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("userId",mSPU.getStringValues("userId"));
		// A null homeworkId is sent as the empty string instead of null, so the field is always
		// present. The reply goes to onHomeworkStartArrange, or to a toast on failure.
		jsonMap.put("homeworkId",homeworkId == null ? "":homeworkId);
		jsonMap.put("homeworkType",homeworkType);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/t/h/save/init/new", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<OnlineHomeworkArrangeInfoBean> httpNewUtils = new HttpNewUtils<OnlineHomeworkArrangeInfoBean>(context, params, "/hw/common/t/h/save/init/new",
				R.id.startOnlineHomeworkArrange,handler,new TypeReference<ResponseResult<OnlineHomeworkArrangeInfoBean>>() {
		});
		httpNewUtils.httpPost();
	}


	/**
	 * Uses the same reply id as startArrangeOnlineHomework, so both methods end in
	 * onHomeworkStartArrange. homeworkSubType is sent only when non-empty.
	 */
	public void getArrangeOnlineHomework(String subject, String homeworkType, String homeworkSubType){
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("subject", subject);
		jsonMap.put("homeworkType", homeworkType);
		if(!TextUtils.isEmpty(homeworkSubType))
			jsonMap.put("homeworkSubType", homeworkSubType);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/t/h/save/init/360", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<OnlineHomeworkArrangeInfoBean> httpNewUtils = new HttpNewUtils<OnlineHomeworkArrangeInfoBean>(context, params, "/hw/common/t/h/save/init/360",
				R.id.startOnlineHomeworkArrange,handler,new TypeReference<ResponseResult<OnlineHomeworkArrangeInfoBean>>() {
		});
		httpNewUtils.httpPost();
	}

	public void arrangeOnlineHomework(String subject, String grade, Long bookId, String targetType, ArrayList<Long> targetIds, ArrayList<Long> questionIds, String startTime, String endTime, String homeworkName, Long homeworkId, String term, String homeworkSubType, OnlineArticleBean article){
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("subject", subject);
		jsonMap.put("grade", grade);
		jsonMap.put("bookId", bookId);
		jsonMap.put("targetType", targetType);
		jsonMap.put("targetIds", targetIds);
		jsonMap.put("startTime", startTime);
		jsonMap.put("endTime", endTime);
		jsonMap.put("homeworkName", homeworkName);
		// homeworkId and bookId are put as given, so null values go to JsonBuildUtils unchanged.
		jsonMap.put("homeworkId", homeworkId);
		jsonMap.put("term", term);
		jsonMap.put("homeworkSubType", homeworkSubType);
		// Sub-type "12" sends full question objects built by toSend from the article's
		// high-frequency questions. "11" and "15" send the id list instead. Any other sub-type, or
		// "12" with a null article, sends neither field.
		if("12".equals(homeworkSubType) && article!=null) {
			ArrayList<Object> questions = new ArrayList<>();
			for(HighFreMisQuestionBean highFreMisQuestion : article.getHighFreMisQuestions()){
				questions.add(highFreMisQuestion.toSend());
			}
			jsonMap.put("questions", questions);
		}
		else if("11".equals(homeworkSubType))
			jsonMap.put("questionIds", questionIds);
		else if("15".equals(homeworkSubType))
			jsonMap.put("questionIds", questionIds);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/tb/t/h/save", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/hw/tb/t/h/save",
				R.id.OnlineHomeworkArrangeSubmit,handler,new TypeReference<ResponseResult<String>>() {
		});
		// The reply goes to onHomeworkArrangeSuccess. Every failure calls onFailed, and only code
		// 100 also shows a toast.
		httpNewUtils.httpPost();
	}

	/**
	 * 获取教材习题列表
	 * @param book_id
	 * @param subject
	 * @param grade
	 */
	public void getQuestionsDefaultByBook(long book_id, String subject, String grade) {
		// The reply id differs from getQuestions, so default questions arrive at
		// onHomeworkQuestionsDefaultSuccess. Code 601 still goes to onHomeworkQuestionsFailed.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("bookId", book_id);
		jsonMap.put("subject", subject);
		jsonMap.put("grade", grade);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/tb/bank/questions/bybook", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<OnlineHomeworkCoatQuestionBean> httpNewUtils = new HttpNewUtils<OnlineHomeworkCoatQuestionBean>(context, params, "/hw/tb/bank/questions/bybook",
				R.id.getOnlineHomeworkQuestionForSelectDefault,handler,new TypeReference<ResponseResult<OnlineHomeworkCoatQuestionBean>>() {
		});

		httpNewUtils.httpPost();
	}

	/**
	 * 获取教材习题列表
	 * @param book_id
	 * @param lesson_id
	 * @param pageIndex
	 * @param pageSize
	 * @param bankId
	 */
	public void getQuestions(Long book_id, Long lesson_id, int pageIndex, int pageSize, int bankId) {
		// The paging values are sent as given. The reply goes to onHomeworkQuestionsSuccess, and
		// code 601 goes to onHomeworkQuestionsFailed.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("userId",mSPU.getStringValues("userId"));
		jsonMap.put("bookId", book_id);
		jsonMap.put("lessonId", lesson_id);
		jsonMap.put("pageIndex", pageIndex);
		jsonMap.put("pageSize", pageSize);
		jsonMap.put("bankId", bankId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/tb/bank/questions", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<OnlineHomeworkCoatQuestionBean> httpNewUtils = new HttpNewUtils<OnlineHomeworkCoatQuestionBean>(context, params, "/hw/tb/bank/questions",
				R.id.getOnlineHomeworkQuestionForSelect,handler,new TypeReference<ResponseResult<OnlineHomeworkCoatQuestionBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取问题详情列表
	 * @param question_ids
	 */
	public void getHomeworkQuestions(ArrayList<Long> question_ids) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("userId",mSPU.getStringValues("userId"));
		jsonMap.put("questionIds", question_ids);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/tb/h/questions", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		// The TypeReference parses the data as a list, which handleMessage hands unchanged to
		// onHomeworkSelectQuestionsSuccess.
		HttpNewUtils<ArrayList<OnlineHomeworkQuestionBean>> httpNewUtils = new HttpNewUtils<ArrayList<OnlineHomeworkQuestionBean>>(context, params, "/hw/tb/h/questions",
				R.id.getOnlineHomeworkQuestions,handler,new TypeReference<ResponseResult<ArrayList<OnlineHomeworkQuestionBean>>>() {
		});
		httpNewUtils.httpPost();
	}
	
	/**
	 * 获取单元和课程列表
	 * @param book_id
	 */
	public void getUnits(long book_id, String homeworkType) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("bookId", book_id);
		jsonMap.put("homeworkType", homeworkType);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/book/unitLessons", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		// The reply is parsed as a list of units for onHomeworkUnitsSuccess. Code 100 is the only
		// failure reported.
		HttpNewUtils<ArrayList<OnlineHomeworkTextbookUnitBean>> httpNewUtils = new HttpNewUtils<ArrayList<OnlineHomeworkTextbookUnitBean>>(context, params, "/hw/common/book/unitLessons",
				R.id.getOnlineHomeworkUnits,handler,new TypeReference<ResponseResult<ArrayList<OnlineHomeworkTextbookUnitBean>>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取错题
	 * @param homeworkId
	 */
	public void getWrongQuestions(long homeworkId) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("homeworkId", homeworkId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/tb/h/wrong/questions", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		// The wrong-question list goes to onGetWrongExercises. A failure gives no callback.
		HttpNewUtils<OnlineHomeworkWrongExercisesBean> httpNewUtils = new HttpNewUtils<OnlineHomeworkWrongExercisesBean>(context, params, "/hw/tb/h/wrong/questions",
				R.id.getOnlineHomeworkWrongQuestions,handler,new TypeReference<ResponseResult<OnlineHomeworkWrongExercisesBean>>() {
		});
		httpNewUtils.httpPost();
	}
	
	/**
	 * 保存讲解音频
	 * @param homeworkId
	 * @param questionId
	 * @param questionSubId
	 * @param audioPath
	 * @param audioLength
	 */
	public void saveWrongExerciseExplain(long homeworkId,long questionId,long questionSubId,String audioPath,int audioLength, String homeworkType) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("homeworkId", homeworkId);
		jsonMap.put("questionId", questionId);
		jsonMap.put("questionSubId", questionSubId);
		jsonMap.put("audioPath", audioPath);
		jsonMap.put("audioLength", audioLength);
		// Homework type "8" switches to the /hw/ml save path. The type itself is not put in the
		// body. Both paths reply under the same id, whose data string must contain explainId,
		// status and audioPath.
		String url = "/hw/tb/h/wrong/explain/save";
		if("8".equals(homeworkType))
			url = "/hw/ml/t/h/wrong/explain/save";
		String jsonStr = JsonBuildUtils.getConsMapJson(url, jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, url,
				R.id.saveOnlineHomeworkWrongQuestionExplain,handler,new TypeReference<ResponseResult<String>>() {
		});
		httpNewUtils.httpPost();
	}
	
	/**
	 * 发送讲解
	 * @param homeworkId
	 * @param questionList
	 */
	public void sendWrongExercisesExplain(long homeworkId,ArrayList<ExerciseBean> questionList) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("homeworkId", homeworkId);
		// The list of ExerciseBean is put as it is. The reply is parsed as RewardBean and passed
		// to onSendWrongExerciseExplain on success only.
		jsonMap.put("questionList", questionList);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/tb/h/wrong/explain/send", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<RewardBean> httpNewUtils = new HttpNewUtils<RewardBean>(context, params, "/hw/tb/h/wrong/explain/send",
				R.id.sendOnlineHomeworkWrongQuestionExplain,handler,new TypeReference<ResponseResult<RewardBean>>() {
		});
		httpNewUtils.httpPost();
	}
	
	/**
	 * 删除错题讲解
	 * @param homeworkId
	 * @param questionId
	 * @param questionSubId
	 * @param explainId
	 */
	public void removeWrongExerciseExplain(long homeworkId,long questionId,long questionSubId,long explainId) {
		// All four ids are always sent. The reply is reported as true for code 1 and false
		// otherwise.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("homeworkId", homeworkId);
		jsonMap.put("questionId", questionId);
		jsonMap.put("questionSubId", questionSubId);
		jsonMap.put("explainId", explainId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/tb/h/wrong/explain/delete", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/hw/tb/h/wrong/explain/delete",
				R.id.removeOnlineHomeworkWrongQuestionExplain,handler,new TypeReference<ResponseResult<String>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 发送错题未讲通知
	 * @param homeworkId
	 */
	public void sendWrongRemind(long homeworkId, String homeworkType) {
		// The reply is parsed as RewardBean, but handleMessage uses only the result code.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("homeworkId", homeworkId);
		jsonMap.put("homeworkType", homeworkType);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/t/h/wrong/remind",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<RewardBean> httpNewUtils = new HttpNewUtils<RewardBean>(context, params, "/hw/common/t/h/wrong/remind",
				R.id.sendOnlineHomeworkWrongRemind,handler,new TypeReference<ResponseResult<RewardBean>>() {
				});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取年级以及教材列表
	 * @param subject
	 */
	public void getAllGradeBooks(String subject, String homeworkType, String homeworkSubType) {
		// All three fields are sent even when homeworkSubType is null. The result goes to
		// onGetAllGradesBooks only on success.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("subject", subject);
		jsonMap.put("homeworkType", homeworkType);
		jsonMap.put("homeworkSubType", homeworkSubType);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/allGrade/books",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<GradesBean> httpNewUtils = new HttpNewUtils<GradesBean>(context, params, "/hw/common/allGrade/books",
				R.id.getAllGradeBooks,handler,new TypeReference<ResponseResult<GradesBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 修改家校通讯开关
	 * @param classId
	 * @param contactsFlag
	 */
	public void modifyClassContactsFlag(long classId,String contactsFlag) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		// A classId of 0 is sent as the empty string instead of 0, so the field is always present.
		if(classId!=0){
			jsonMap.put("classId", classId);

		}else{
			jsonMap.put("classId", "");
		}
		jsonMap.put("contactsFlag", contactsFlag);
		String jsonStr = JsonBuildUtils.getConsMapJson("/um/class/contacts/flag/modify",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/um/class/contacts/flag/modify",
				R.id.modifyClassContactsFlag,handler,new TypeReference<ResponseResult<String>>() {
				});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取错题提醒人数
	 * @param homeworkId
	 */
	public void getWrongRemindCount(long homeworkId) {
		// The count arrives as an ExerciseBean passed to onGetWrongRemindCount. A failure is
		// silent.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("homeworkId", homeworkId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/t/h/wrong/remind/count",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<ExerciseBean> httpNewUtils = new HttpNewUtils<ExerciseBean>(context, params, "/hw/common/t/h/wrong/remind/count",
				R.id.getOnlineHomeworkWrongRemindCount,handler,new TypeReference<ResponseResult<ExerciseBean>>() {
		});
		httpNewUtils.httpPost();
	}
	
	/**
	 * 图片生成
	 * @param questionId
	 */
	public void createImageGenerate(long questionId) {
		// The generated question comes back as OnlineHomeworkQuestionBean for
		// onImageGenerateSuccess.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("questionId", questionId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/tb/h/q/image/generate",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<OnlineHomeworkQuestionBean> httpNewUtils = new HttpNewUtils<OnlineHomeworkQuestionBean>(context, params, "/hw/tb/h/q/image/generate",
				R.id.getOnlineHomeworkImageGenerate,handler,new TypeReference<ResponseResult<OnlineHomeworkQuestionBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * Delegates with an empty sub-type, which the four-argument form leaves out of the body.
	 */
	public void getDefaultBook(String homeworkType, String subject, String grade) {
		getDefaultBook(homeworkType, subject, grade, "");
	}

	/**
	 * 获取默认版本教材
	 * @param homeworkType
	 * @param subject
	 * @param grade
	 */
	public void getDefaultBook(String homeworkType, String subject, String grade, String homeworkSubType) {
		// homeworkSubType is added only when it is non-empty. The reply goes to onGetDefaultBook,
		// and failures are silent.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("homeworkType", homeworkType);
		if (!TextUtils.isEmpty(homeworkSubType))
			jsonMap.put("homeworkSubType", homeworkSubType);
		jsonMap.put("subject", subject);
		jsonMap.put("grade", grade);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/t/book/default",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<BookBean> httpNewUtils = new HttpNewUtils<BookBean>(context, params, "/hw/common/t/book/default",
				R.id.getDefaultBook,handler,new TypeReference<ResponseResult<BookBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取某个年级的口算知识点
	 * @param grade
	 */
	public void getKnowledgeByGrade(String grade) {
		// Only the grade is sent. The knowledge bean reaches onGetMentalKnowledgeSuccess on
		// success only.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("grade", grade);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/calc/oneGrade/know/exercises",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<MentalKnowledgeBean> httpNewUtils = new HttpNewUtils<MentalKnowledgeBean>(context, params, "/hw/calc/oneGrade/know/exercises",
				R.id.getMentalKnowledgeByGrade,handler,new TypeReference<ResponseResult<MentalKnowledgeBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取默认口算题目
	 * @param grade
	 */
	public void getDefaultMentalQuestion(String grade) {
		// Unlike most reads, a failure here calls onGetDefaultQuestionsFailure.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("grade", grade);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/calc/exercise/questions/default",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<MentalExerciseListBean> httpNewUtils = new HttpNewUtils<MentalExerciseListBean>(context, params, "/hw/calc/exercise/questions/default",
				R.id.getMentalQuestionsDefault,handler,new TypeReference<ResponseResult<MentalExerciseListBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取习题单题目
	 * @param exerciseId
	 * @param questionCount
	 */
	public void getMentalQuestionsByExercise(long exerciseId, String questionCount) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		// exerciseId is sent as a string rather than a number. questionCount is passed through as
		// given.
		jsonMap.put("exerciseId", String.valueOf(exerciseId));
		jsonMap.put("questionCount", questionCount);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/calc/exercise/questions",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<MentalExerciseListBean> httpNewUtils = new HttpNewUtils<MentalExerciseListBean>(context, params, "/hw/calc/exercise/questions",
				R.id.getMentalQuestionsByExercise,handler,new TypeReference<ResponseResult<MentalExerciseListBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取某个知识点的题目
	 * @param knowledges
	 */
	public void getQuestionsByKnowledge(com.alibaba.fastjson.JSONArray knowledges) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		// The knowledge array is first serialized to a JSON string, so the server receives it as a
		// string field rather than a nested array.
		jsonMap.put("knowledges", JSON.toJSONString(knowledges));
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/calc/know/questions",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<MentalQuestionsByKnowledgeBean> httpNewUtils = new HttpNewUtils<MentalQuestionsByKnowledgeBean>(context, params, "/hw/calc/know/questions",
				R.id.getMentalQuestionsByKnowdge,handler,new TypeReference<ResponseResult<MentalQuestionsByKnowledgeBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 预览题目
	 * @param type
	 * @param questionIds
	 * @param exerciseId
	 */
	public void getMentalPreviewQuestions(String type, String questionIds, long exerciseId) {
		// questionIds is a single string here, not a list. exerciseId is sent as a number.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("type", type);
		jsonMap.put("questionIds", questionIds);
		jsonMap.put("exerciseId", exerciseId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/calc/questions/preview",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<MentalQuestionsPreviewBean> httpNewUtils = new HttpNewUtils<MentalQuestionsPreviewBean>(context, params, "/hw/calc/questions/preview",
				R.id.getMentalQuestionsPreview,handler,new TypeReference<ResponseResult<MentalQuestionsPreviewBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 老师获取错题列表
	 * @param homeworkId
	 */
	public void getMentalErrorList(long homeworkId) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		// Both this method and the per-student variant send their ids as strings.
		jsonMap.put("homeworkId", String.valueOf(homeworkId));
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/calc/h/wrong/questions",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<MentalQuestionsListBean> httpNewUtils = new HttpNewUtils<MentalQuestionsListBean>(context, params, "/hw/calc/h/wrong/questions",
				R.id.getErrorByHomeworkId,handler,new TypeReference<ResponseResult<MentalQuestionsListBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 老师获取每个学生的错题
	 * @param homeworkId
	 * @param studentUserId
	 */
	public void getMentalStudentErrorList(long homeworkId, long studentUserId) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("homeworkId", String.valueOf(homeworkId));
		jsonMap.put("studentUserId",  String.valueOf(studentUserId));
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/calc/s/wrong/questions",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<MentalQuestionsListBean> httpNewUtils = new HttpNewUtils<MentalQuestionsListBean>(context, params, "/hw/calc/s/wrong/questions",
				R.id.getErrorByStudent,handler,new TypeReference<ResponseResult<MentalQuestionsListBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 布置口算作业
	 * @param grade
	 * @param type
	 * @param targetType
	 * @param targetIds
	 * @param homeworkId
	 * @param homeworkName
	 * @param startTime
	 * @param endTime
	 * @param requireTime
	 * @param requireScore
	 * @param questionCount
	 * @param questionIds
	 * @param exerciseId
	 */
	public void arrageMentalHomework(String grade, String type, String targetType, ArrayList<Long> targetIds,
			long homeworkId, String homeworkName, String startTime, String endTime, int requireTime, int requireScore,
			int questionCount, String questionIds, long exerciseId) {
		// Numeric counts and limits are converted to strings, while exerciseId stays a long.
		// homeworkId is included only when it is positive.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("grade", grade);
		jsonMap.put("targetType", targetType);
		jsonMap.put("targetIds", targetIds);
		jsonMap.put("homeworkName", homeworkName);
		jsonMap.put("startTime", startTime);
		jsonMap.put("endTime", endTime);
		jsonMap.put("questionIds", questionIds);
		jsonMap.put("type", type);
		jsonMap.put("exerciseId", exerciseId);
		if(homeworkId > 0)
			jsonMap.put("homeworkId", String.valueOf(homeworkId));
		jsonMap.put("requireTime", String.valueOf(requireTime));
		jsonMap.put("requireScore", String.valueOf(requireScore));
		jsonMap.put("questionCount", String.valueOf(questionCount));
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/calc/t/h/save",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/hw/calc/t/h/save",
				R.id.mentalArrange,handler,new TypeReference<ResponseResult<String>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 接受新教师激励
	 */
	public void acceptNewTeacherAward() {
		// The body is built from an empty map. The invite URL in the reply is pulled out in
		// handleMessage.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		String jsonStr = JsonBuildUtils.getConsMapJson("/um/new/teacher/award/accept",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/um/new/teacher/award/accept",
				R.id.acceptNewTeacherAward,handler,new TypeReference<ResponseResult<String>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取个性化分组列表
	 */
	public void getHomeworkGroupList(String subject, String grade) {
		// The group list is parsed as ArrayList<HomeworkGroupBean> for onGetHomeworkGroupList.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("subject", subject);
		jsonMap.put("grade", grade);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/group/list",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<ArrayList<HomeworkGroupBean>> httpNewUtils = new HttpNewUtils<ArrayList<HomeworkGroupBean>>(context, params, "/hw/common/group/list",
				R.id.getCommonGroupList,handler,new TypeReference<ResponseResult<ArrayList<HomeworkGroupBean>>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取个性化分组学生列表
	 * @param groupId
	 */
	public void getHomeworkGroupStudents(long groupId) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("groupId", groupId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/group/students",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<ArrayList<UserInfoBean>> httpNewUtils = new HttpNewUtils<ArrayList<UserInfoBean>>(context, params, "/hw/common/group/students",
				R.id.getHomeworkGroupStudents,handler,new TypeReference<ResponseResult<ArrayList<UserInfoBean>>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 添加个性化分组
	 * @param groupId
	 * @param grade
	 * @param subject
	 * @param groupName
	 * @param students
	 */
	public void addHomeworkGroup(long groupId, String grade, String subject, String groupName, String students) {
		// groupId is always sent, even when 0. students is passed as a single pre-built string.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("groupId", groupId);
		jsonMap.put("grade", grade);
		jsonMap.put("subject", subject);
		jsonMap.put("groupName", groupName);
		jsonMap.put("students", students);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/group/save",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/hw/common/group/save",
				R.id.addHomeworkGroup,handler,new TypeReference<ResponseResult<String>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 删除个性化分组
	 * @param groupId
	 */
	public void deleteHomeworkGroup(long groupId) {
		// Success calls onDeleteHomeworkGroup(true), and failures are silent.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("groupId", groupId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/group/delete",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/hw/common/group/delete",
				R.id.deleteHomeworkGroup,handler,new TypeReference<ResponseResult<String>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 校验分组内学生
	 * @param groupId
	 * @param grade
	 * @param subject
	 * @param students
	 */
	public void checkGroupStudent(long groupId, String grade, String subject, String students) {
		// The check result arrives as CheckGroupResultBean and is forwarded only on success.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("groupId", groupId);
		jsonMap.put("grade", grade);
		jsonMap.put("subject", subject);
		jsonMap.put("students", students);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/group/check",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<CheckGroupResultBean> httpNewUtils = new HttpNewUtils<CheckGroupResultBean>(context, params, "/hw/common/group/check",
				R.id.checkHomeworkGroupStudent,handler,new TypeReference<ResponseResult<CheckGroupResultBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 作业概图列表
	 * @param classIds
	 */
	public void getHomeworkSheet(String classIds) {
		// The class ids are sent as one string under the key classIdList. A failure passes null to
		// onGetHomeworkSheet.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("classIdList", classIds);
		jsonMap.put("userId", mSPU.getStringValues("userId"));
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/summary/list",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<HomeworkSheetBean> httpNewUtils = new HttpNewUtils<HomeworkSheetBean>(context, params, "/hw/common/summary/list",
				R.id.getHomeworkSheet,handler,new TypeReference<ResponseResult<HomeworkSheetBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取作业统计报告
	 * @param classId
	 * @param homeworkId
	 */
	public void getHomeworkReport(long classId, long homeworkId) {
		// Both ids are sent as strings. A failure passes null to onGetHomeworkReport.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("classId", String.valueOf(classId));
		jsonMap.put("homeworkId", String.valueOf(homeworkId));
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/report/list",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<HomeworkReportBean> httpNewUtils = new HttpNewUtils<HomeworkReportBean>(context, params, "/hw/common/report/list",
				R.id.getHomeworkReport,handler,new TypeReference<ResponseResult<HomeworkReportBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 作业概图分享
	 * @param shareModel
	 */
	public void shareHomeworkSheet(com.alibaba.fastjson.JSONObject shareModel) {
		// A fastjson JSONObject is used instead of a HashMap so the caller's model can be nested
		// as an object under shareModelStr.
		com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
		jsonObject.put("shareModelStr", shareModel);
		RequestParams params = new RequestParams();
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/summary/share", jsonObject, context);
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<HomeworkShareBean> httpNewUtils = new HttpNewUtils<HomeworkShareBean>(context, params, "/hw/common/summary/share",
				R.id.getHomeworkSheetShare, handler, new TypeReference<ResponseResult<HomeworkShareBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 作业报告分享
	 * @param shareModel
	 */
	public void shareHomeworkReport(com.alibaba.fastjson.JSONObject shareModel) {
		// Uses the same nesting as shareHomeworkSheet but a different endpoint and reply id. A
		// failure passes null to onShareHomeworkReport.
		com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
		jsonObject.put("shareModelStr", shareModel);
		RequestParams params = new RequestParams();
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/report/shareModule", jsonObject, context);
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<HomeworkShareBean> httpNewUtils = new HttpNewUtils<HomeworkShareBean>(context, params, "/hw/common/report/shareModule",
				R.id.getHomeworkReportShare, handler, new TypeReference<ResponseResult<HomeworkShareBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取语音列表
	 * @param homeworkId
	 * @param classId
	 */
	public void getHomeworkVoiceList(long homeworkId, long classId) {
		// The ids are sent as strings, in the order classId then homeworkId. A failure passes null
		// to onGetHomeworkVoiceList.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("classId", String.valueOf(classId));
		jsonMap.put("homeworkId", String.valueOf(homeworkId));
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/report/audioList",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<ReportSecVoiceBean> httpNewUtils = new HttpNewUtils<ReportSecVoiceBean>(context, params, "/hw/common/report/audioList",
				R.id.getHomeworkReportVoice,handler,new TypeReference<ResponseResult<ReportSecVoiceBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 选择优秀语音
	 * @param shareModel
	 */
	public void selectHomeworkVoice(com.alibaba.fastjson.JSONObject shareModel) {
		// The chosen model is nested under choseModelStr. The outcome is reported as a boolean.
		com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
		jsonObject.put("choseModelStr", shareModel);
		RequestParams params = new RequestParams();
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/common/report/choseOutstandingAudio", jsonObject, context);
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/hw/common/report/choseOutstandingAudio",
				R.id.selectHomeworkReportVoice, handler, new TypeReference<ResponseResult<String>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取精品错题列表
	 * @param bookId
	 */
	public void getBookHighWrongQuestions(long bookId) {
		// bookId is sent as a string. A failure shows only a toast.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("bookId", String.valueOf(bookId));
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/tb/book/high/wrong/questions",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<HighFreMisListBean> httpNewUtils = new HttpNewUtils<HighFreMisListBean>(context, params, "/hw/tb/book/high/wrong/questions",
				R.id.getBookHighWrongQuestions,handler,new TypeReference<ResponseResult<HighFreMisListBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取精品错题章节列表
	 * @param bookId
	 * @param questionSubIds
	 */
	public void getQuestionsBySubid(long bookId, ArrayList<Long> questionSubIds) {
		// bookId goes as a string and the sub-id list as an array. A failure shows only a toast.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("bookId", String.valueOf(bookId));
		jsonMap.put("questionSubIds", questionSubIds);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/tb/h/questions/by/subid",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<HighFreMisListBean> httpNewUtils = new HttpNewUtils<HighFreMisListBean>(context, params, "/hw/tb/h/questions/by/subid",
				R.id.getQuestionsBySubid,handler,new TypeReference<ResponseResult<HighFreMisListBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 绑定或者修改手机号
	 * @param mobile
	 * @param validate
	 */
	public void bindOrChgUsrPhoneNum(String mobile, String validate) {
		// The mobile number and code go to the modify endpoint. A failure passes null to
		// onBindOrChgUsrPhoneNum.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("mobile", mobile);
		jsonMap.put("validate", validate);
		String jsonStr = JsonBuildUtils.getConsMapJson("/um/mobile/modify",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<BindOrChgPhoneNumBean> httpNewUtils = new HttpNewUtils<BindOrChgPhoneNumBean>(context, params, "/um/mobile/modify",
				R.id.bindOrChgPhoneNum,handler,new TypeReference<ResponseResult<BindOrChgPhoneNumBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 重新绑定手机号
	 * @param mobile
	 * @param validate
	 */
	public void rebindPhoneNum(String mobile, String validate) {
		// Uses a separate endpoint from bindOrChgUsrPhoneNum. Its failure shows the server message
		// and reports false.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("mobile", mobile);
		jsonMap.put("validate", validate);
		String jsonStr = JsonBuildUtils.getConsMapJson("/um/mobile/modify/even/occupied",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/um/mobile/modify/even/occupied",
				R.id.bindPhoneNumRebind,handler,new TypeReference<ResponseResult<String>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 绘本获取错题列表
	 * @param homeworkId
	 */
	public void getPictureBookWrongExercises(long homeworkId) {
		// The wrong questions arrive as WrongQuestionsBean. A failure is silent.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("homeworkId", homeworkId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/pb/t/h/wrong/questions",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<WrongQuestionsBean> httpNewUtils = new HttpNewUtils<WrongQuestionsBean>(context, params, "/hw/pb/t/h/wrong/questions",
				R.id.getPictureBookWrongExercises,handler,new TypeReference<ResponseResult<WrongQuestionsBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取绘本列表
	 * @param grade
	 */
	public void getPictureBookBooks(String grade, String term) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("grade", grade);
		// An empty or null term is replaced by "2", so the field is always sent.
		if(TextUtils.isEmpty(term))
			jsonMap.put("term", "2");
		else
			jsonMap.put("term", term);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/pb/t/books",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<PictureBookListBean> httpNewUtils = new HttpNewUtils<PictureBookListBean>(context, params, "/hw/pb/t/books",
				R.id.getPictureBookBooks,handler,new TypeReference<ResponseResult<PictureBookListBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取绘本教材详情
	 * @param bookId
	 */
	public void getPictureBookBookDetail(long bookId) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("bookId", bookId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/pb/t/book",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<PictureBookBean> httpNewUtils = new HttpNewUtils<PictureBookBean>(context, params, "/hw/pb/t/book",
				R.id.getPictureBookBook,handler,new TypeReference<ResponseResult<PictureBookBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 绘本布置作业
	 * @param grade
	 * @param bookId
	 * @param targetType
	 * @param targetIds
	 * @param homeworkId
	 * @param homeworkName
	 * @param startTime
	 * @param endTime
	 * @param showTextFlag
	 */
	public void arrangePictureBookHomework(String grade, long bookId, String targetType, ArrayList<Long> targetIds,
			long homeworkId, String homeworkName, String startTime, String endTime, String showTextFlag) {
		// homeworkId is always sent, even when 0. A failure calls onFailed and shows a toast.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("grade", grade);
		jsonMap.put("bookId", bookId);
		jsonMap.put("targetType", targetType);
		jsonMap.put("targetIds", targetIds);
		jsonMap.put("homeworkId", homeworkId);
		jsonMap.put("homeworkName", homeworkName);
		jsonMap.put("startTime", startTime);
		jsonMap.put("endTime", endTime);
		jsonMap.put("showTextFlag", showTextFlag);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/pb/t/h/save",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/hw/pb/t/h/save",
				R.id.arrangePictureBookHomework,handler,new TypeReference<ResponseResult<String>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取答案序列已经提交人数、提交学生列表
	 * @param homeworkId
	 * @param questionId
	 * @param questionSubId
	 */
	public void getWrongExerciseStudents(long homeworkId, long questionId, long questionSubId) {
		// The answer distribution goes to onGetOnlineWrongQuestionStudents. A failure shows a
		// toast.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("homeworkId", homeworkId);
		jsonMap.put("questionId", questionId);
		jsonMap.put("questionSubId", questionSubId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/tb/h/wrong/question/students",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<ExerciseAnswerDistributionBean> httpNewUtils = new HttpNewUtils<ExerciseAnswerDistributionBean>(context, params, "/hw/tb/h/wrong/question/students",
				R.id.getOnlineWrongExerciseStudents,handler,new TypeReference<ResponseResult<ExerciseAnswerDistributionBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 英语跟读布置作业获取课程列表
	 * @param bookId
	 * @param unitId
	 * @param lessonId
	 */
	public void getEnglishLessonContent(Long bookId, Long unitId, Long lessonId) {
		// Null ids are put as given. The lesson content reaches onGetEnglishLessonContentSuccess
		// on success only.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("bookId", bookId);
		jsonMap.put("unitId", unitId);
		jsonMap.put("lessonId", lessonId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/en/t/lesson/questions",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<EnglishLessonContentBean> httpNewUtils = new HttpNewUtils<EnglishLessonContentBean>(context, params, "/hw/en/t/lesson/questions",
				R.id.getEnglishSpeakHomeworkLessonContent,handler,new TypeReference<ResponseResult<EnglishLessonContentBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 英语跟读布置作业
	 * @param grade
	 * @param targetType
	 * @param targetIds
	 * @param bookId
	 * @param homeworkId
	 * @param homeworkName
	 * @param startTime
	 * @param endTime
	 * @param lessons
	 */
	public void arrangeEnglishHomework(String grade, String targetType, ArrayList<Long> targetIds, long bookId,
			long homeworkId, String homeworkName, String startTime, String endTime,	ArrayList<EnglishLessonContentItemIdsBean> lessons) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("grade", grade);
		jsonMap.put("targetType", targetType);
		jsonMap.put("targetIds", targetIds);
		jsonMap.put("bookId", bookId);
		jsonMap.put("homeworkId", homeworkId);
		jsonMap.put("homeworkName", homeworkName);
		jsonMap.put("startTime", startTime);
		jsonMap.put("endTime", endTime);
		// unitId and lessonId are taken from the last lesson in the list. Example: lessons from
		// unit 5 lesson 9 and then unit 6 lesson 12 send unitId 6 and lessonId 12. With a null or
		// empty list none of the three fields is sent.
		if(lessons != null && lessons.size() > 0){
			jsonMap.put("lessons", lessons);
			jsonMap.put("unitId", lessons.get(lessons.size()-1).getUnitId());
			jsonMap.put("lessonId", lessons.get(lessons.size()-1).getLessonId());
		}
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/en/t/h/save/392",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/hw/en/t/h/save/392",
				R.id.arrangeEnglishHomework,handler,new TypeReference<ResponseResult<String>>() {
		});
		// The outcome is reported to onArrangeEnglishHomework as true or false.
		httpNewUtils.httpPost();
	}

	/**
	 * 获取英语跟读作业题目内容
	 * @param homeworkId
	 */
	public void getEnglishHomeworkExercises(long homeworkId) {
		// The exercises arrive as EnglishHWContentBean for onGetEnglishHomeworkContent.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("homeworkId", homeworkId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/en/t/h/questions/392",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<EnglishHWContentBean> httpNewUtils = new HttpNewUtils<EnglishHWContentBean>(context, params, "/hw/en/t/h/questions/392",
				R.id.getEnglishHomeworkExercises,handler,new TypeReference<ResponseResult<EnglishHWContentBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取英语跟读错题
	 * @param homeworkId
	 */
	public void getEnglishHomeworkWrongExercises(long homeworkId) {
		// Uses the same bean type as the exercises request, but its own id and callback.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("homeworkId", homeworkId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/en/t/h/wrong/questions/392",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<EnglishHWContentBean> httpNewUtils = new HttpNewUtils<EnglishHWContentBean>(context, params, "/hw/en/t/h/wrong/questions/392",
				R.id.getEnglishHomeworkWrongExercises,handler,new TypeReference<ResponseResult<EnglishHWContentBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取英语跟读题目列表
	 * @param bookId
	 * @param grade
	 */
	public void getEnglishQuestionsByBook(long bookId, String grade) {
		// The by-book lesson content goes to onGetEnglishExercisesByBook.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("bookId", bookId);
		jsonMap.put("grade", grade);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/en/t/lesson/questions/bybook",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<EnglishLessonContentBean> httpNewUtils = new HttpNewUtils<EnglishLessonContentBean>(context, params, "/hw/en/t/lesson/questions/bybook",
				R.id.getEnglishQuestionsByBook,handler,new TypeReference<ResponseResult<EnglishLessonContentBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 语文听写通过教材版本获取课程
	 * @param bookId
	 * @param grade
	 */
	public void getChineseWordLessonContentByBook(long bookId, String grade) {
		// The lesson bean is passed whole to onGetChineseWordLessonContentByBook.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("bookId", bookId);
		jsonMap.put("grade", grade);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/cw/t/lesson/questions/bybook",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<ChineseWordLessonBean> httpNewUtils = new HttpNewUtils<ChineseWordLessonBean>(context, params, "/hw/cw/t/lesson/questions/bybook",
				R.id.getChineseWordLessonContentByBook,handler,new TypeReference<ResponseResult<ChineseWordLessonBean>>() {
		});
		httpNewUtils.httpPost();
	}
	
	/**
	 * 获取听写布置作业文章列表
	 * @param bookId
	 * @param unitId
	 * @param lessonId
	 */
	public void getChineseWordLessonContent(long bookId, long unitId, long lessonId) {
		// The reply goes to onGetChineseWordLessonContent, a separate callback from the by-book
		// variant.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("bookId", bookId);
		jsonMap.put("unitId", unitId);
		jsonMap.put("lessonId", lessonId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/cw/t/lesson/questions",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<ChineseWordLessonBean> httpNewUtils = new HttpNewUtils<ChineseWordLessonBean>(context, params, "/hw/cw/t/lesson/questions",
				R.id.getChineseWordLessonContent,handler,new TypeReference<ResponseResult<ChineseWordLessonBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 听写布置作业
	 * @param grade 年级
	 * @param targetType 目标类型
	 * @param targetIds 目标id
	 * @param bookId 教材id
	 * @param unitId 单元id
	 * @param lessonId 课程id
	 * @param homeworkId 作业id
	 * @param homeworkName 作业名称
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param wordType 单词类型
	 * @param lessonWordIds 单词列表
	 * @param questionIds 题库id
	 */
	public void arrangeChineseWordHomework(String grade, String targetType, ArrayList<Long> targetIds, long bookId,
			long unitId, long lessonId, long homeworkId, String homeworkName, String startTime, String endTime, int wordType,	
			ArrayList<Long> lessonWordIds, ArrayList<Long> questionIds) {
		// Every field is sent as given, including null lists. The outcome is reported as a
		// boolean.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("grade", grade);
		jsonMap.put("targetType", targetType);
		jsonMap.put("targetIds", targetIds);
		jsonMap.put("bookId", bookId);
		jsonMap.put("unitId", unitId);
		jsonMap.put("lessonId", lessonId);
		jsonMap.put("homeworkId", homeworkId);
		jsonMap.put("homeworkName", homeworkName);
		jsonMap.put("startTime", startTime);
		jsonMap.put("endTime", endTime);
		jsonMap.put("wordType", wordType);
		jsonMap.put("lessonWordIds", lessonWordIds);
		jsonMap.put("questionIds", questionIds);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/cw/t/h/save",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/hw/cw/t/h/save",
				R.id.arrangeChineseWordHomework,handler,new TypeReference<ResponseResult<String>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取听写题目列表
	 * @param questionIds
	 */
	public void getChineseWordQuestions(ArrayList<Long> questionIds) {
		// The reply reuses ChineseWordLessonBean, and handleMessage forwards only its questions.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("questionIds", questionIds);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/cw/t/h/questions",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<ChineseWordLessonBean> httpNewUtils = new HttpNewUtils<ChineseWordLessonBean>(context, params, "/hw/cw/t/h/questions",
				R.id.getChineseWordQuestions,handler,new TypeReference<ResponseResult<ChineseWordLessonBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取听写错题
	 * @param homeworkId
	 */
	public void getChineseWordWrongQuestions(long homeworkId) {
		// The wrong questions are parsed as OnlineHomeworkWrongExercisesBean.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("homeworkId", homeworkId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/cw/t/h/wrong/questions",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<OnlineHomeworkWrongExercisesBean> httpNewUtils = new HttpNewUtils<OnlineHomeworkWrongExercisesBean>(context, params, "/hw/cw/t/h/wrong/questions",
				R.id.getChineseWordWrongQuestions,handler,new TypeReference<ResponseResult<OnlineHomeworkWrongExercisesBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取听写单字详情
	 * @param lessonWordId
	 */
	public void getChineseWordCharacterDetail(long lessonWordId) {
		// The character detail arrives as CharacterSingleDetailBean.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("lessonWordId", lessonWordId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/cw/word/detail",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<CharacterSingleDetailBean> httpNewUtils = new HttpNewUtils<CharacterSingleDetailBean>(context, params, "/hw/cw/word/detail",
				R.id.getChineseWordCharacterDetail,handler,new TypeReference<ResponseResult<CharacterSingleDetailBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获拼音列表
	 * @param bookId
	 */
	public void getChineseWordLessonPinyin(long bookId, long unitId, long lessonId) {
		// The book, unit and lesson ids are sent as numbers. The pinyin bean is forwarded on
		// success only.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("bookId", bookId);
		jsonMap.put("unitId", unitId);
		jsonMap.put("lessonId", lessonId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/cw/lesson/pinyin",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<ChineseWordLessonPinyinBean> httpNewUtils = new HttpNewUtils<ChineseWordLessonPinyinBean>(context, params, "/hw/cw/lesson/pinyin",
				R.id.getChineseWordLessonPinyin,handler,new TypeReference<ResponseResult<ChineseWordLessonPinyinBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取微课列表
	 * @param bookId
	 */
	public void getMicrolectureLessons(long bookId) {
		// The book's microlectures are forwarded as a list, not as the bean.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("bookId", bookId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/ml/t/book/micros",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<MicrolectureBookBean> httpNewUtils = new HttpNewUtils<MicrolectureBookBean>(context, params, "/hw/ml/t/book/micros",
				R.id.getMicrolectureLessons,handler,new TypeReference<ResponseResult<MicrolectureBookBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取微课题目内容
	 * @param microlectureId
	 */
	public void getMicrolectureLesson(long microlectureId) {
		// The lesson detail goes to onGetMicrolectureLessonDetail.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("microlectureId", microlectureId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/ml/t/micro/questions",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<MicrolectureLessonDetailBean> httpNewUtils = new HttpNewUtils<MicrolectureLessonDetailBean>(context, params, "/hw/ml/t/micro/questions",
				R.id.getMicrolectureLesson,handler,new TypeReference<ResponseResult<MicrolectureLessonDetailBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 布置微课作业
	 * @param homeworkId 作业id
	 * @param homeworkName 作业名称
	 * @param startTime  开始时间
	 * @param endTime  结束时间
	 * @param targetType 目标类型
	 * @param targetIds 目标id
	 * @param subject 科目
	 * @param bookId 教材id
	 * @param grade 年级
	 * @param microlectureId 微课id
	 * @param questionIds 习题id
	 */
	public void arrangeMicrolectureHomework(long homeworkId, String homeworkName, String startTime, String endTime,
			String targetType, ArrayList<Long> targetIds, String subject, long bookId, String grade, long microlectureId, ArrayList<Long> questionIds) {
		// homeworkId is left out when it is 0. The other fields are always sent, and the outcome
		// is reported as a boolean.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		if (homeworkId!=0)
			jsonMap.put("homeworkId", homeworkId);
		jsonMap.put("homeworkName", homeworkName);
		jsonMap.put("startTime", startTime);
		jsonMap.put("endTime", endTime);
		jsonMap.put("grade", grade);
		jsonMap.put("targetType", targetType);
		jsonMap.put("targetIds", targetIds);
		jsonMap.put("bookId", bookId);
		jsonMap.put("subject", subject);
		jsonMap.put("microlectureId", microlectureId);
		jsonMap.put("questionIds", questionIds);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/ml/t/h/save",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/hw/ml/t/h/save",
				R.id.arrangeMicrolectureHomework,handler,new TypeReference<ResponseResult<String>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取微课错题列表
	 * @param homeworkId
	 */
	public void getMicrolectureWrongQuestions(long homeworkId) {
		// Microlecture wrong questions use the same bean type as the online ones.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("homeworkId", homeworkId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/ml/t/h/wrong/questions",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<OnlineHomeworkWrongExercisesBean> httpNewUtils = new HttpNewUtils<OnlineHomeworkWrongExercisesBean>(context, params, "/hw/ml/t/h/wrong/questions",
				R.id.getMicrolectureWrongQuestions,handler,new TypeReference<ResponseResult<OnlineHomeworkWrongExercisesBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取微课布置的题目
	 * @param microlectureId
	 */
	public void getMicrolectureQuestions(long microlectureId, ArrayList<Long> questionIds) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("microlectureId", microlectureId);
		// A null or empty id list is replaced by a new empty list, so questionIds is always sent
		// as an array.
		jsonMap.put("questionIds", CollectionUtils.sizeIsEmpty(questionIds)?new ArrayList<>():questionIds);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/ml/t/h/questions",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<MicrolectureLessonDetailBean> httpNewUtils = new HttpNewUtils<MicrolectureLessonDetailBean>(context, params, "/hw/ml/t/h/questions",
				R.id.getMicrolectureQuestions,handler,new TypeReference<ResponseResult<MicrolectureLessonDetailBean>>() {
		});
		httpNewUtils.httpPost();
	}

	/**
	 * 添加新学校申请
	 * @param schoolName
	 */
	public void addNewSchool(String schoolName) {
		// Success calls onAddNewSchoolApply(true), and failures are silent.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("schoolName", schoolName);
		String jsonStr = JsonBuildUtils.getConsMapJson("/um/t/add/new/school",jsonMap,context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context, params, "/um/t/add/new/school",
				R.id.addNewSchool,handler,new TypeReference<ResponseResult<String>>() {
				});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取基本信息
	 */
	public void getBaseInfo(){
		// Loading is turned off for this call. Its reply updates mSPU and SystemConstants inside
		// handleMessage, and a 5xx reply switches SERVER_ADDR before onGetBaseInfo is called.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("sysType","3");
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson(
				"/bm/base/info", jsonMap, context));
		HttpNewUtils<BaseInfoBean> httpNewUtils = new HttpNewUtils<BaseInfoBean>(context,params,"/bm/base/info",
				R.id.getBaseInfo,handler, new TypeReference<ResponseResult<BaseInfoBean>>(){});
		httpNewUtils.setLoading(false);
		httpNewUtils.httpPost();
	}
	/**获取启动页图片
	 * @param widthScreen
	 * @param heightScreen
	 */
	public void getStartImage(int widthScreen, int heightScreen){
		// The screen size is sent with the request. The reply must contain startPageImg and
		// isHidden, which handleMessage passes to onGetStartImage.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("sysType","3");
		jsonMap.put("screenWidth",widthScreen);
		jsonMap.put("screenHeight",heightScreen);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson",JsonBuildUtils.getConsMapJson(
				"/bm/startup/image", jsonMap, context));
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context,params,"/bm/startup/image",
				R.id.getStartImage,handler, new TypeReference<ResponseResult<String>>(){});
		httpNewUtils.setLoading(false);
		httpNewUtils.httpPost();
	}

	//获取作业类别列表
	public void getHomeworkExerciseList(){
		// The body is built from an empty map. handleMessage turns the reply's subject list into
		// the five-slot flag array.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		RequestParams params = new RequestParams();
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/exercise/list", jsonMap, context);
		params.addBodyParameter("moJson",jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context,params,
				"/hw/exercise/list",R.id.getHomeworkExerciseList,handler,
				new TypeReference<ResponseResult<String>>(){});
		httpNewUtils.httpPost();
	}
	
	//切换当前账号的学校
	public void modifySchool(long schoolId){
		// This overload and the one below both reply under R.id.modifySchool, so both end in
		// onModifySchoolSuccess with the parsed resultCode.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("schoolId",schoolId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/um/t/school/modify", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson",jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context,params,
				"/um/t/school/modify",R.id.modifySchool,handler,
				new TypeReference<ResponseResult<String>>(){});
		httpNewUtils.httpPost();
	}

	/** 切换当前账号的学校并设置真实姓名
	 * @param schoolId
	 * @param realName
	 */
	public void modifySchool(long schoolId, String realName) {
		// Same reply handling as the single-argument modifySchool, but it also sends realName to
		// its own endpoint.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("schoolId",schoolId);
		jsonMap.put("realName",realName);
		String jsonStr = JsonBuildUtils.getConsMapJson("/um/03/19", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson",jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context,params,
				"/um/03/19",R.id.modifySchool,handler,
				new TypeReference<ResponseResult<String>>(){});
		httpNewUtils.httpPost();
	}

	/**
	 * 获取英语课程分段详情
	 * @param lessonIds
	 */
	public void getHWEnglishPreview(String lessonIds){
		// lessonIds is one string. Only the lessons list of the reply is forwarded.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("lessonIds",lessonIds);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/en/t/h/preview", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson",jsonStr);
		HttpNewUtils<EnglishHWContentBean> httpNewUtils = new HttpNewUtils<EnglishHWContentBean>(context,params,
				"/hw/en/t/h/preview",R.id.getHWEnglishPreview,handler,
				new TypeReference<ResponseResult<EnglishHWContentBean>>(){});
		httpNewUtils.httpPost();
	}

	public void reportEvent(String name, String eventId, String businessId) {
		// clientTime is the device clock in milliseconds at the moment of the call, not when the
		// request is sent.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("name", name);
		jsonMap.put("eventId",eventId);
		jsonMap.put("businessId",businessId);
		jsonMap.put("clientTime", System.currentTimeMillis());
		String jsonStr = JsonBuildUtils.getConsMapJson("/report/event", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson",jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context,params,
				"/report/event",R.id.reportEvent,handler,
				new TypeReference<ResponseResult<String>>(){});
		httpNewUtils.httpPost();
	}

	/**
	 * Sends a batch of behaviors to the same path as reportEvent, under the key events.
	 */
	public void reportEvents(ArrayList<OperationUtil.Behavior> behaviors) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("events", behaviors);
		String jsonStr = JsonBuildUtils.getConsMapJson("/report/event", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson",jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context,params,
				"/report/event",R.id.reportEvent,handler,
				new TypeReference<ResponseResult<String>>(){});
		httpNewUtils.httpPost();
	}

	/**
	 * A non-empty password is hashed with MD5Util.stringToMD5 before it is sent. An empty password
	 * is left out, and validate is always included.
	 */
	public void deleteAccount(String userId, String password, String validate) {
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("userId", userId);
		if (!TextUtils.isEmpty(password))
			jsonMap.put("password", MD5Util.stringToMD5(password));
		jsonMap.put("validate", validate);
		String jsonStr = JsonBuildUtils.getConsMapJson(
				"/um/delete", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context,
				params, "/um/delete", R.id.accountDelete, handler,
				new TypeReference<ResponseResult<String>>() {
				});
		httpNewUtils.httpPost();
	}

	/**
	 * The ids come from the mSPU keys "channel_id" and "user_id", not from the "userId" key the
	 * other requests read. Loading is turned off.
	 */
	public void requestExit(){
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("channelId", mSPU.getStringValues("channel_id"));
		jsonMap.put("appUserId", mSPU.getStringValues("user_id"));
		jsonMap.put("appId", "YOUR_APP_ID");
		String jsonStr = JsonBuildUtils.getConsMapJson("/um/001/01/2", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson",jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context,params,
				"/um/001/01/2",R.id.getExitLogin,handler,
				new TypeReference<ResponseResult<String>>(){});
		httpNewUtils.setLoading(false);
		httpNewUtils.httpPost();
	}

	/**
	 * The user id comes from SystemConstants.USER_ID rather than mSPU. Success calls
	 * onRequestProtocol(true).
	 */
	public void requestProtocol(){
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("userId", SystemConstants.USER_ID);
		String jsonStr = JsonBuildUtils.getConsMapJson(
				"/um/u/protocol", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson", jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context,
				params, "/um/u/protocol", R.id.requestProtocol, handler,
				new TypeReference<ResponseResult<String>>() {
				});
		httpNewUtils.setLoading(false);
		httpNewUtils.httpPost();
	}

	/**
	 * Uses the /hw/ofl path and its own reply id, separate from the offline branch of
	 * getHomeworkDetail.
	 */
	public void getOfflineHomeworkDetail(long homeworkId){
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("homeworkId",homeworkId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/ofl/t/h/detail", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson",jsonStr);
		HttpNewUtils<OffLineHwHomeWorkDetailBean> httpNewUtils = new HttpNewUtils<OffLineHwHomeWorkDetailBean>(context,params,
				"/hw/ofl/t/h/detail",R.id.offline_homework_detail,handler,
				new TypeReference<ResponseResult<OffLineHwHomeWorkDetailBean>>(){});
		httpNewUtils.setLoading(false);
		httpNewUtils.httpPost();
	}

	/**
	 * The body is built from an empty map, and loading is turned on for this request.
	 */
	public void getRemarkInfoList(){
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/ofl/t/appraise/list", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson",jsonStr);
		HttpNewUtils<RemarkListInfo> httpNewUtils = new HttpNewUtils<RemarkListInfo>(context,params,
				"/hw/ofl/t/appraise/list",R.id.offline_quick_remark_list,handler,
				new TypeReference<ResponseResult<RemarkListInfo>>(){});
		httpNewUtils.setLoading(true);
		httpNewUtils.httpPost();
	}

	/**
	 * The content and homework type are sent as given, and loading is turned on.
	 */
	public void addRemarkInfo(String content,String homeworkType){
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("content",content);
		jsonMap.put("homeworkType",homeworkType);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/ofl/t/save/appraise", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson",jsonStr);
		HttpNewUtils<RemarkInfo> httpNewUtils = new HttpNewUtils<RemarkInfo>(context,params,
				"/hw/ofl/t/save/appraise",R.id.offline_quick_remark_add,handler,
				new TypeReference<ResponseResult<RemarkInfo>>(){});
		httpNewUtils.setLoading(true);
		httpNewUtils.httpPost();
	}

	/**
	 * Only the appraise id is sent, with loading turned on.
	 */
	public void removeRemarkInfo(long appraiseId){
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put("appraiseId",appraiseId);
		String jsonStr = JsonBuildUtils.getConsMapJson("/hw/ofl/t/delete/appraise", jsonMap, context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("moJson",jsonStr);
		HttpNewUtils<String> httpNewUtils = new HttpNewUtils<String>(context,params,
				"/hw/ofl/t/delete/appraise",R.id.offline_quick_remark_remove,handler,
				new TypeReference<ResponseResult<String>>(){});
		httpNewUtils.setLoading(true);
		httpNewUtils.httpPost();
	}

}
