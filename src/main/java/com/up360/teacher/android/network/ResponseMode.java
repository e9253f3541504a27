/*
 * Collects callback hooks that receive the outcome of network requests, each given a result bean,
 * a list, a flag or nothing. The class is abstract yet declares no abstract method, and every hook
 * has an empty body. A caller can therefore write a subclass, often anonymous, that overrides only
 * the hooks its request reports to, and any hook left alone quietly swallows the call. Success and
 * failure are signalled in two ways: some hooks take a boolean isSuccess, while others come as
 * separate success and failure pairs, alongside the general onFailed that carries a message.
 */
package com.up360.teacher.android.network;

import com.up360.teacher.android.activity.ui.homework2.group.CheckGroupResultBean;
import com.up360.teacher.android.activity.ui.homework2.online.ExerciseAnswerDistributionBean;
import com.up360.teacher.android.activity.ui.homework2.picturebook.PictureBookStudentDetailBean;
import com.up360.teacher.android.bean.AudioBean;
import com.up360.teacher.android.bean.BindOrChgPhoneNumBean;
import com.up360.teacher.android.bean.BookBean;
import com.up360.teacher.android.bean.CharacterSingleDetailBean;
import com.up360.teacher.android.bean.ChineseWordLessonBean;
import com.up360.teacher.android.bean.ChineseWordLessonPinyinBean;
import com.up360.teacher.android.bean.EnglishHWContentBean;
import com.up360.teacher.android.bean.EnglishLessonContentBean;
import com.up360.teacher.android.bean.ExerciseBean;
import com.up360.teacher.android.bean.GradesBean;
import com.up360.teacher.android.bean.HighFreMisListBean;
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
import com.up360.teacher.android.bean.MicrolectureLessonBean;
import com.up360.teacher.android.bean.MicrolectureLessonDetailBean;
import com.up360.teacher.android.bean.OnlineHomeworkArrangeInfoBean;
import com.up360.teacher.android.bean.OnlineHomeworkCoatQuestionBean;
import com.up360.teacher.android.bean.OnlineHomeworkQuestionBean;
import com.up360.teacher.android.bean.OnlineHomeworkTextbookUnitBean;
import com.up360.teacher.android.bean.OnlineHomeworkWrongExercisesBean;
import com.up360.teacher.android.bean.PictureBean;
import com.up360.teacher.android.bean.PictureBookBean;
import com.up360.teacher.android.bean.PictureBookListBean;
import com.up360.teacher.android.bean.ReportSecVoiceBean;
import com.up360.teacher.android.bean.RewardBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.bean.WrongQuestionsBean;

import java.util.ArrayList;

public abstract class ResponseMode {

	public void onGetAllGradesBooks(GradesBean gradesBean) {
	}

	public void onGetDefaultBook(BookBean bookBeabean) {
	}

	public void onGetStartImage(String startImage,int isHidden) {
	}

	public void onGetBaseInfo() {
	};

	public void onAdviceFeedback() {
	};

	/**
	 * Hooks that take a boolean carry the outcome in that argument, so an override has to check it
	 * rather than assume the request worked.
	 */
	public void onRequestProtocol(boolean isSuccess) {
	}

	public void onGetHomeworkVoiceList(ReportSecVoiceBean voiceListBean) {
	}

	public void onSaveUserAvator(boolean isSuccess) {
	}

	public void onGetHomeworkReport(HomeworkReportBean homeworkReportBean) {
	}

	public void onSelectHomeworkVoice(boolean isSuccess) {
	}

	public void onSendVcodeVms(boolean isSuccess) {
	};

	public void onBindOrChgUsrPhoneNum(BindOrChgPhoneNumBean ret) {
	};

	public void onRebindPhoneNum(boolean isSuccess) {
	};

	/**
	 * Lists arrive as ArrayList, and the parameter type allows both an empty and a null list, so
	 * overrides should cope with either.
	 */
	public void onGetHomeworkGroupList(
			ArrayList<HomeworkGroupBean> groupList) {
	}

	public void onGetHomeworkGroupStudents(
			ArrayList<UserInfoBean> userInfoBeanList) {
	}

	public void onDeleteHomeworkGroup(boolean isSuccess) {
	}

	public void onCheckGroupStudent(CheckGroupResultBean checkGroupResultBean) {
	}

	public void onAddHomeworkGroup(boolean isSuccess) {
	}

	public void onShareHomeworkReport(HomeworkShareBean homeworkShareBean) {
	}

	public void onShareHomeworkSheet(HomeworkShareBean homeworkShareBean) {
	}

	public void onArrangeEnglishHomework(boolean isSuccess) {
	}

	public void onGetEnglishHomeworkContent(
			EnglishHWContentBean englishHWContentBean) {
	}

	public void onGetEnglishStudentDetail(
			EnglishHWContentBean englishHWContentBean) {
	}

	public void onGetPictureBookStudentDetail(
			PictureBookStudentDetailBean pictureBookStudentDetailBean) {
	}

	public void onDeleteAccount(boolean isSuccess) {
	}

	public void onGetEnglishHomeworkWrongExercises(
			EnglishHWContentBean englishHWContentBean) {
	}

	public void onRemoveWrongExerciseExplain(boolean isSuccess) {
	}

	public void onSendWrongExerciseExplain(RewardBean rewardBean) {
	}

	public void onSendWrongRemind() {
	}

	public void onGetWrongRemindCount(ExerciseBean exerciseBean) {
	}

	public void onGetHWEnglishPreview(
			ArrayList<EnglishLessonContentBean> contentBeanList) {
	}

	public void onGetEnglishLessonContentSuccess(
			EnglishLessonContentBean lessonContentBean) {
	}

	/**
	 * onHomeworkDetail and onHomeworkDetailFailed form a pair: a subclass that overrides only the
	 * first sees nothing when the failure hook is called instead.
	 */
	public void onHomeworkDetail(
			HomeworkDetailBean homeworkDetailBean) {
	}

	public void onSubmitHomeworkComment() {
	}

	public void onHomeworkDetailFailed() {
	}

	public void onSaveWrongExerciseExplain(long explainId,String status,String audioPath) {
	}

	/**
	 * onMentalArrangeSuccess and onMentalArrangeFailure take no arguments, so any detail about the
	 * arrangement must come from state the subclass already holds.
	 */
	public void onMentalArrangeSuccess() {
	}

	public void onMentalArrangeFailure() {
	}

	public void onAddNewSchoolApply(boolean isSuccess) {
	}

	/**
	 * The three upload hooks are synchronized on the ResponseMode instance, but Java does not
	 * inherit the modifier: an override is synchronized only if it declares synchronized itself,
	 * while a call to an empty default still takes the lock and does no work.
	 */
	public synchronized void onUploadImage(PictureBean bean) {};

	public synchronized void onUploadAudio(AudioBean bean) {};

	public synchronized void onUploadVideo(PictureBean bean) {};

	public void onGetChineseWordWrongQuestions(OnlineHomeworkWrongExercisesBean exercisesBean) {
	}

	public void onGetPictureBookWrongExercise(WrongQuestionsBean bean) {
	}

	public void onAcceptNewTeacherAward(String url) {
	}

	public void onModifySchoolSuccess(int resultCode) {
	}

	/**
	 * General failure hook carrying a message; like every other hook it does nothing unless
	 * overridden, so a subclass that skips it drops the message silently.
	 */
	public void onFailed(String msg){ }

	public void onGetHomeworkSheet(HomeworkSheetBean sheetBean){}

	/**
	 * The plain and ByBook variants take the same bean type, so a subclass that overrides both can
	 * route them to one shared handler.
	 */
	public void onGetChineseWordLessonContent(ChineseWordLessonBean lessonBean){};
	public void onGetChineseWordLessonContentByBook(ChineseWordLessonBean lessonBean){};

	public void onGetChineseWordLessonPinyin(ChineseWordLessonPinyinBean lessonBean){};

	public void onGetChineseWordCharacterDetail(CharacterSingleDetailBean detailBean){};

	/**
	 * Receives the questions as the nested ChineseWordLessonBean.Q type in a list, not wrapped in
	 * a bean.
	 */
	public void onGetChineseWordQuestions(ArrayList<ChineseWordLessonBean.Q> list){};

	public void onGetPictureBookDetail(PictureBookBean detailBean){};

	public void onArrangeChineseWordHomework(boolean isSuccess){
	};

	public void onGetMentalPreviewQuestions(MentalQuestionsPreviewBean previewBean){};

	public void onGetDefaultMentalQuestion(MentalExerciseListBean exerciseListBean){}

	public void onGetMentalQuestionsByExercise(MentalExerciseListBean exerciseListBean){}

	public void onGetPictureBooks(PictureBookListBean bookBean){};

	public void onHomeworkClass(HomeworkClassBean  homeworkClassBean){
	};

	public void onArrangeMicrolectureHomework(boolean isSuccess){
	};

	public void onGetMicrolectureLessons(ArrayList<MicrolectureLessonBean> list){
	}

	public void onGetMicrolectureLessonDetail(MicrolectureLessonDetailBean lessonBean){};

	public void onGetMicrolectureQuestions(MicrolectureLessonDetailBean lessonBean){};
	public void onGetMicrolectureWrongQuestions(OnlineHomeworkWrongExercisesBean exercisesBean){};

	/**
	 * Receives subjects as a raw int array; the parameter type allows an empty or null array, so
	 * an override must handle both.
	 */
	public void onGetHomeworkExerciseList(int[] subjects){};

	public void onGetMentalErrorList(MentalQuestionsListBean errorBean){}
	public void onGetMentalStudentErrorList(MentalQuestionsListBean errorBean){}

	public void onModifyReadHomeworkOverall(boolean isSendSuccess){
	}

	public void onGetQuestionsByKnowledge(MentalQuestionsByKnowledgeBean knowledgeBean){}

	public void onModifyClassContactsFlag(){}

	public void onGetMentalKnowledgeSuccess(MentalKnowledgeBean knowledgeBean){}

	/**
	 * onHomeworkSelectQuestionsSuccess takes a list of question beans, whereas the Questions and
	 * QuestionsDefault hooks take a single coat bean; onHomeworkQuestionsFailed and
	 * onGetDefaultQuestionsFailure are argument-free failure hooks.
	 */
	public void onHomeworkSelectQuestionsSuccess(ArrayList<OnlineHomeworkQuestionBean> beanArrayList){}
	public void onHomeworkQuestionsSuccess(OnlineHomeworkCoatQuestionBean questionBeanList){}
	public void onHomeworkQuestionsDefaultSuccess(OnlineHomeworkCoatQuestionBean questionBeanList){}
	public void onHomeworkQuestionsFailed(){}

	public void onImageGenerateSuccess(OnlineHomeworkQuestionBean questionBean){}

	public void onGetDefaultQuestionsFailure(){}
	public void onGetOnlineWrongQuestionStudents(ExerciseAnswerDistributionBean distributionBean){

	}
	public void onGetEnglishExercisesByBook(EnglishLessonContentBean lessonContentBean){};

	public void onHomeworkStudentDetail(HomeworkStudentBean homeworkStudentBean){
	};
	public void onGetBookHighWrongQuestions(HighFreMisListBean highFreMisListBean){};
	public void onGetQuestionsBySubid(HighFreMisListBean highFreMisListBean){};

	/**
	 * Failure partner of onGetPictureBookDetail, carrying no reason.
	 */
	public void onGetPictureBookDetailFailed(){};

	public void onHomeworkStartArrange(OnlineHomeworkArrangeInfoBean homeworkArrangeInfoBean){};

	/**
	 * The submit and arrange success hooks carry no data, so they only signal that the call
	 * completed.
	 */
	public void onSubmitHomeworkArrangeSuccess(){};

	public void onHomeworkArrangeSuccess(){};
	public void onGetWrongExercises(OnlineHomeworkWrongExercisesBean bean){};

	public void onHomeworkUnitsSuccess(ArrayList<OnlineHomeworkTextbookUnitBean> unitBeanList){};
}
