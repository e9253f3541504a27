/*
 * Connects a teacher-app screen to the user-info model. Request methods pass their arguments to
 * userInfoModel. The model is built with this presenter as its OnUserInfoListener, so its results
 * come back through the callback methods in the second half, which hand them to userInfoView. Two
 * requests, user info and class info, first check values held in the inherited mSPU store and may
 * answer the view from stored JSON without calling the model. getFromSubTitle and getMySubjectList
 * return their result directly instead of through a callback. Every callback that has a body uses
 * the same view reference.
 */
package com.up360.teacher.android.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.up360.teacher.android.activity.interfaces.IUserInfoView;
import com.up360.teacher.android.bean.AccumulatePointsBean;
import com.up360.teacher.android.bean.ActivityListBean;
import com.up360.teacher.android.bean.ActivityNotificationBean;
import com.up360.teacher.android.bean.ApplyListBean;
import com.up360.teacher.android.bean.ClassBean;
import com.up360.teacher.android.bean.DegreeSunXBean;
import com.up360.teacher.android.bean.FeedbackQuestionBean;
import com.up360.teacher.android.bean.GetMessagePhoneNumBean;
import com.up360.teacher.android.bean.IndexAdsBean;
import com.up360.teacher.android.bean.IndexModuleItemInfo;
import com.up360.teacher.android.bean.InviteTeacherAwardBean;
import com.up360.teacher.android.bean.MAccountBean;
import com.up360.teacher.android.bean.NewTeacherReachBean;
import com.up360.teacher.android.bean.RankInfoBean;
import com.up360.teacher.android.bean.RegisterBean;
import com.up360.teacher.android.bean.RelationBean;
import com.up360.teacher.android.bean.SchoolGroupBean;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.bean.StatusBean;
import com.up360.teacher.android.bean.StudyModuleInfoBean;
import com.up360.teacher.android.bean.SubjectBean;
import com.up360.teacher.android.bean.TeacherInviteTeacherTDCAddressBean;
import com.up360.teacher.android.bean.TeacherTaskBean;
import com.up360.teacher.android.bean.UCoinBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.bean.ValidateAccountBean;
import com.up360.teacher.android.model.impl.UserInfoModelImpl;
import com.up360.teacher.android.model.interfaces.UserInfoModel;
import com.up360.teacher.android.presenter.interfaces.IUserInfoPresenter;
import com.up360.teacher.android.presenter.interfaces.OnUserInfoListener;

import java.util.ArrayList;
import java.util.List;

public class UserInfoPresenterImpl extends BasePresenter implements IUserInfoPresenter, OnUserInfoListener{
	
	/**
	 * Target of the forwarded results; only the two-argument constructor assigns it, so any
	 * callback that reaches the view needs that constructor.
	 */
	private IUserInfoView userInfoView;
	/**
	 * Created in each constructor with this presenter as its listener, so the model's replies come
	 * back through the callback methods below.
	 */
	private UserInfoModel userInfoModel;


	/**
	 * Builds a presenter with no view: requests still reach the model, but userInfoView stays
	 * unassigned. It fits only methods that do not touch the view, such as getMySubjectList and
	 * getFromSubTitle.
	 */
	public UserInfoPresenterImpl(Context context) {
		super(context);
		userInfoModel = new UserInfoModelImpl(context, this);
	}

	public UserInfoPresenterImpl(Context context, IUserInfoView vew) {
		super(context);
		this.userInfoView = vew;
		userInfoModel = new UserInfoModelImpl(context, this);
	}
	
	/**
	 * Chooses between a model request and the stored JSON. It refetches when refresh is true, when
	 * the string under userInfo is empty, or when more than 3,600,000 ms (60 × 60 × 1000) have
	 * passed since refresh_userinfo_time. With a stored time of 1,000,000 and a current time of
	 * 4,600,000 the gap equals the limit exactly, so the stored copy is still used; at 4,600,001
	 * it is refetched. No listener callback runs on the stored-copy path.
	 */
	@Override
	public void getUserInfo(Context context, boolean refresh) {
		long current = System.currentTimeMillis();
		// cached user info is reused for up to one hour unless a refresh is forced
		if (refresh || mSPU.getStringValues("userInfo").isEmpty() || current - mSPU.getLongValues("refresh_userinfo_time") > 60 * 60 * 1000){
			// The timestamp is written before the request is sent, so the hour is counted from
			// when the request went out, whether or not a reply arrives.
			mSPU.putLongValues("refresh_userinfo_time", current);
			userInfoModel.getUserInfo(context, true);
		} else {
			// Reached only when the stored string is non-empty and no older than an hour. The
			// parsed bean goes to the one-argument setUserInfo, the same view method the
			// one-argument onGetUserinfoSuccess uses.
			UserInfoBean userInfoBean = JSON.parseObject(mSPU.getStringValues("userInfo"), UserInfoBean.class);
			userInfoView.setUserInfo(userInfoBean);
		}
	}

	/**
	 * Applies the same one-hour rule as getUserInfo but with its own keys, classes_info and
	 * refresh_classinfo_time. The two stored copies therefore expire independently, and forcing
	 * one does not refresh the other.
	 */
	@Override
	public void getClassesInfo(boolean refresh) {
		long current = System.currentTimeMillis();
		// cached class info is reused for up to one hour unless a refresh is forced
		if (refresh || mSPU.getStringValues("classes_info").isEmpty() || current - mSPU.getLongValues("refresh_classinfo_time") > 60 * 60 * 1000){
			// Stamped before the request, so later calls within the hour take the stored branch as
			// long as classes_info holds a non-empty string.
			mSPU.putLongValues("refresh_classinfo_time", current);
			userInfoModel.getClassesInfo(true);
		} else {
			// The stored classes JSON is parsed as a whole UserInfoBean. The view then gets three
			// calls in a fixed order: the class list alone, then the bean, then the bean with
			// upDataBus set to false. These are the same view methods that the
			// onGetClassesInfoSuccess and onGetClassesUserInfoSuccess callbacks reach.
			UserInfoBean userInfoBean = JSON.parseObject(mSPU.getStringValues("classes_info"), UserInfoBean.class);
			userInfoView.onGetClassesInfoSuccess(userInfoBean.getClasses());
			userInfoView.onGetClassesUserInfoSuccess(userInfoBean);
			userInfoView.onGetClassesUserInfoSuccess(userInfoBean,false);
		}
	}

	/**
	 * Returns the model's list synchronously instead of through a listener callback, and does not
	 * touch userInfoView.
	 */
	@Override
	public List<SubjectBean> getMySubjectList() {
		return userInfoModel.getMySubjectList();
	}

	/**
	 * 注册
	 *
	 * @param registerBean
	 */
	@Override
	public void register(RegisterBean registerBean) {
		// This register overload passes a whole RegisterBean; the other overload takes mobile,
		// checkMobile, validate and password as separate fields.
		userInfoModel.register(registerBean);
	}

	/**
	 * 获取手机验证码
	 *
	 * @param phoneNumber
	 * @param imageAuthCode
	 */
	@Override
	public void getAuthCode(String phoneNumber, String imageAuthCode) {
		userInfoModel.getAuthCode(phoneNumber, imageAuthCode);
	}

	/**
	 * 校验注册或重置密码验证码
	 *
	 * @param mobile
	 * @param validate
	 */
	@Override
	public void ValidateAuthCode(String mobile, String validate) {
		userInfoModel.ValidateAuthCode(mobile, validate);
	}

	@Override
	public void getRelationList() {
		userInfoModel.getRelationList();
	}

	/**
	 * 登录获取手机用户信息
	 *
	 * @param dataOrigin
	 * @param openid
	 */
	@Override
	public void getMessagePhoneNumber(String phoneNumber, String authCode, String password, String dataOrigin, String openid) {
		// All five values, including dataOrigin and openid, pass to the model unchanged; this
		// presenter does no checking of any of them.
		userInfoModel.getMessagePhoneNumber(phoneNumber, authCode, password, dataOrigin, openid);
	}

	/**
	 * 绑定手机号码
	 *
	 * @param validate
	 * @param mobile
	 */
	@Override
	public void updatePhoneNumber(String validate, String mobile) {
		// The argument order here is validate then mobile, the reverse of ValidateAuthCode(mobile,
		// validate). Both are passed to the model in the order received, so callers must match
		// each signature.
		userInfoModel.updatePhoneNumber(validate, mobile);
	}

	/**
	 * 获取验证图片
	 *
	 */
	@Override
	public void getVerifyImage() {
		userInfoModel.getVerifyImage();
	}

	@Override
	public void getUserInfoByAccount(String accountCode) {
		userInfoModel.getUserInfoByAccount(accountCode);
	}

	@Override
	public void requestRestPasswdInfo(String account, String mobile, String code, String pwd) {
		userInfoModel.requestRestPasswdInfo(account, mobile, code, pwd);
	}

	@Override
	public void getAccountInfo(long userId) {
		userInfoModel.getAccountInfo(userId);
	}

	/**
	 * 修改性别
	 *
	 */
	@Override
	public void updateSex(long userId, String isCurUser,String sex) {
		// isCurUser is a String, not a boolean, and is forwarded as given along with userId and
		// sex.
		userInfoModel.updateSex(userId, isCurUser, sex);
	}

	/**
	 * Builds a label for a class from the classes JSON, read through sharedPreferencesUtils rather
	 * than mSPU. It scans the whole list without stopping, so if two entries share a classId, the
	 * last one wins. For a class named Class 3 with subject math the result is "Class 3  math",
	 * joined by two spaces. An unknown classId, or a parse that yields no bean, gives an empty
	 * string.
	 */
	@Override
	public String getFromSubTitle(long classId) {
		UserInfoBean userInfoBean = JSON.parseObject(sharedPreferencesUtils.getStringValues("classes_info"), UserInfoBean.class);
		String title = "";
		if (userInfoBean == null) {
			return title;
		}
		for(int i=0;i<userInfoBean.getClasses().size();i++){
			if(userInfoBean.getClasses().get(i).getClassId()==classId){
				title = userInfoBean.getClasses().get(i).getClassName()+"  "+userInfoBean.getClasses().get(i).getSubject();
			}
		}

		return title;
	}

	@Override
	public void getRankInfo() {
		userInfoModel.getRankInfo();
	}

	@Override
	public void sign() {
		userInfoModel.sign();
	}

	@Override
	public void updateBrithday(String brithday) {
		userInfoModel.updateBrithday(brithday);
	}

	/**
	 * 指定班主任
	 */
	@Override
	public void assignmentChargeTeacher(Long teacherUserId, Long classId) {
		// The boxed Long arguments are forwarded without unboxing, so null values reach the model
		// as null.
		userInfoModel.assignmentChargeTeacher(teacherUserId,classId);
	}

	/**
	 * 通过手机号获取老师信息
	 * @param mobile
	 */
	@Override
	public void getTeacherInfo(String mobile) {
		userInfoModel.getTeacherInfo(mobile);
	}

	/**
	 * 获取老师班级积分
	 *
	 */
	@Override
	public void getAccumulatePointsHistory() {
		userInfoModel.getAccumulatePointsHistory();
	}

	/**
	 * 获取意见反馈问题池
	 *
	 */
	@Override
	public void getFeedbackQuestions() {
		userInfoModel.getFeedbackQuestions();
	}

	/**
	 * 扫描二维码登录
	 */
	@Override
	public void loginByQRCode(String uuid, Long studentUserId, String redirectType, Long homeworkId, Long questionId, Long questionSubId) {
		// The four Long arguments are passed as boxed values, so nulls reach the model unchanged.
		userInfoModel.loginByQRCode(uuid, studentUserId, redirectType, homeworkId, questionId, questionSubId);
	}

	/**
	 * 邀请老师奖励统计
	 */
	@Override
	public void getTeacherInviteTeacherAward() {
		// Forwards to the model method named setTeacherInviteTeacherAward. The next two requests
		// follow the same get-to-set naming, and each takes no argument and returns nothing.
		userInfoModel.setTeacherInviteTeacherAward();
	}

	/**
	 * 新老师奖励
	 */
	@Override
	public void getNewTeacherAwardReach() {
		userInfoModel.setNewTeacherAwardReach();
	}

	/**
	 * 获取二维码地址
	 */
	@Override
	public void getTwoDimensionCodeAddress() {
		userInfoModel.setTwoDimensionCodeAddress();
	}

	/**
	 * 获取活动公告
	 */
	@Override
	public void getActivityNotificationSuccess() {
		// Despite its Success suffix this is a request, not a callback; it only asks the model.
		userInfoModel.getActivityNotificationSuccess();
	}

	/**
	 * 获取首页公告
	 */
	@Override
	public void getIndexPopup() {
		userInfoModel.getIndexPopup();
	}

	/**
	 * 校验手机号是否注册
	 */
	@Override
	public void checkPhoneNumber(String mobile) {
		userInfoModel.checkPhoneNumber(mobile);
	}

	/**
	 * 注册
	 */
	@Override
	public void register(String mobile, String checkMobile, String validate, String password) {
		// Second register overload, taking separate fields instead of a RegisterBean; both share
		// one model name.
		userInfoModel.register(mobile, checkMobile, validate, password);
	}

	/**
	 * 完成注册
	 */
	@Override
	public void finishRegister(String realName, String subject) {
		userInfoModel.finishRegister(realName, subject);
	}

	@Override
	public void getValidateAccount(String nameOrPhone) {
		userInfoModel.getValidateAccount(nameOrPhone);
	}

	@Override
	public void getNewPassword(String mobile, String validate, String password, String userId) {
		// userId is a String here, unlike the long ids used elsewhere, and is passed through as
		// is.
		userInfoModel.getNewPassword(mobile, validate, password, userId);
	}

	@Override
	public void checkSupportGotoPermissionSetting() {
		userInfoModel.checkSupportGotoPermissionSetting();
	}

	@Override
	public void getDuibaUrl() {
		userInfoModel.getDuibaUrl();
	}

	@Override
	public void buyUcoin(int ucoin) {
		// ucoin is an int amount passed straight to the model; no range check happens here.
		userInfoModel.buyUcoin(ucoin);
	}

	@Override
	public void sharedHomeEducationArticle(long articleId) {
		userInfoModel.sharedHomeEducationArticle(articleId);
	}
	
	@Override
	public void getSchoolGroup(String schoolId) {
		// schoolId is a String here, while getSchoolClasses takes a long schoolId, so callers must
		// supply the matching type.
		userInfoModel.getSchoolGroup(schoolId);
	}

	@Override
	public void getSchoolCustomerService() {
		userInfoModel.getSchoolCustomerService();
	}

	@Override
	public void getTeacherPermission() {
		userInfoModel.getTeacherPermission();
	}
	
	@Override
	public void getIndexAds() {
		userInfoModel.getIndexAds();
	}

	@Override
	public void getStudyModuleInfo(long moduleId) {
		userInfoModel.getStudyModuleInfo(moduleId);
	}

	@Override
	public void getStudentsAccountSend(long classId) {userInfoModel.getStudentsAccountSend( classId);}

	@Override
	public void getJoinFlagModify(long classId, String joinFlag) {
		userInfoModel.getJoinFlagModify(classId, joinFlag);
	}

	@Override
	public void getSchoolClasses(long schoolId) {
		userInfoModel.getSchoolClasses(schoolId);
	}

	@Override
	public void getClassTeachers(long schoolId, long classId, String grade, int classSeq) {
		// grade and classSeq travel alongside classId and schoolId; all four are forwarded in the
		// order received.
		userInfoModel.getClassTeachers(schoolId,classId,grade,classSeq);
	}

	@Override
	public void applyClassTeacher(long schoolId, long classId, String grade, int classSeq, String subjects) {
		userInfoModel.applyClassTeacher(schoolId,classId,grade,classSeq,subjects);
	}

	@Override
	public void addClassStudent(long classId, String name, String mobile) {
		userInfoModel.addClassStudent(classId,name,mobile);
	}

	@Override
	public void updateClassStudent(long classId, long studentUserId, String realName, String mobile) {
		userInfoModel.updateClassStudent(classId,studentUserId,realName,mobile);
	}

	@Override
	public void searchSchoolTeacher(long schoolId, String param) {
		userInfoModel.searchSchoolTeacher(schoolId,param);
	}

	@Override
	public void addClassTeacher(long classId, long teacherUserId, String subject) {
		userInfoModel.addClassTeacher(classId,teacherUserId,subject);
	}

	@Override
	public void getTeacherRemove(long classId, long userId, String subject) {
		userInfoModel.getTeacherRemove(classId,userId,subject);
	}

	@Override
	public void getTeacherChargerTransfer(long classId, long userId) {
		userInfoModel.getTeacherChargerTransfer(classId,userId);
	}

	@Override
	public void getTeacherApplyList(long classId) {
		userInfoModel.getTeacherApplyList(classId);
	}

	@Override
	public void getTeacherApplyHandle(long classId, long teacherUserId, String option, String subject) {
		// option is a free String passed unchanged; this presenter does not restrict which values
		// are accepted.
		userInfoModel.getTeacherApplyHandle(classId,teacherUserId,option,subject);
	}

	@Override
	public void getStudentAccountSend(long classId, long userId) {
		userInfoModel.getStudentAccountSend(classId,userId);
	}

	@Override
	public void getStudentRemove(long classId, long userId) {
		userInfoModel.getStudentRemove(classId,userId);
	}

	@Override
	public void getTeacherInvite(String type, long classId, String subject) {
		userInfoModel.getTeacherInvite(type,classId,subject);
	}

	@Override
	public void getClassChargerGet(long classId) {
		userInfoModel.getClassChargerGet(classId);
	}

	@Override
	public void getClassDismiss(long classId) {
		userInfoModel.getClassDismiss(classId);
	}

	@Override
	public void getNewTeacherTask() {
		userInfoModel.getNewTeacherTask();
	}

	@Override
	public void getNewTeacherTaskMine() {
		userInfoModel.getNewTeacherTaskMine();
	}

	@Override
	public void getUserDegreeSunBean() {
		userInfoModel.getUserDegreeSunBean();
	}
	@Override
	public void getUserBeanList() {
		userInfoModel.getUserBeanList();
	}

	@Override
	public void getDegreeSystem() {
		userInfoModel.getDegreeSystem();
	}

	@Override
	public void getUpgradePopup() {
		userInfoModel.getUpgradePopup();
	}

	@Override
	public void getUserSign() {
		userInfoModel.getUserSign();
	}

	@Override
	public void getChineseReadingReadTime() {
		userInfoModel.getChineseReadingReadTime();
	}

	@Override
	public void getReward(int rewardType) {
		// rewardType is an int forwarded unchanged; nothing here interprets it.
		userInfoModel.getReward(rewardType);
	}

	@Override
	public void getSubjectModify(String subjects) {
		userInfoModel.getSubjectModify(subjects);
	}

	@Override
	public void getMine() {
		userInfoModel.getMine();
	}

	@Override
	public void getActivityList() {
		userInfoModel.getActivityList();
	}

	@Override
	public void getIndexModuleList() {
		userInfoModel.getIndexModuleList();
	}

	@Override
	public void setCommonSetting(Long userId, String appNoticeFlag) {
		// userId is a boxed Long and appNoticeFlag a String, and both are forwarded unchanged.
		userInfoModel.setCommonSetting(userId,appNoticeFlag);
	}

	/**
	 * From here to the end, methods are callbacks the model invokes on this presenter as its
	 * listener. All but onNullData and onSuccess forward their arguments to userInfoView
	 * unchanged, some under a different view name such as setUserInfo or setRegisterView.
	 */
	@Override
	public void onGetUserinfoSuccess(UserInfoBean userInfoBeans) {
		userInfoView.setUserInfo(userInfoBeans);
	}

	@Override
	public void onGetUserinfoSuccess(UserInfoBean userInfoBeans, boolean upDataBus) {
		// upDataBus passes through to the view untouched; the stored-copy branch of getUserInfo
		// never uses this overload, only the one-argument form.
		userInfoView.setUserInfo(userInfoBeans,upDataBus);
	}

	@Override
	public void onGetUserInfoFailed() {
		// A user-info failure goes to its own view method, separate from the showError used by
		// onFaild.
		userInfoView.onGetUserInfoFailed();
	}

	@Override
	public void onRegisterSuccess(UserInfoBean userInfoBeans) {
		userInfoView.setRegisterView(userInfoBeans);
	}

	@Override
	public void onGetAuthCodeSuccess(String content) {
		// The content string is forwarded without parsing.
		userInfoView.setAuthCode(content);
	}

	@Override
	public void onValidateAuthCodeSuccess() {
		userInfoView.setValidateAuthCode();
	}

	@Override
	public void onGetRelationSuccess(ArrayList<RelationBean> list) {
		userInfoView.setRealtionList(list);
	}

	@Override
	public void onGetMessagePhoneSuccess(GetMessagePhoneNumBean bean) {
		userInfoView.setMessagePhoneNumber(bean);
	}

	/**
	 * Empty body, so the view receives no notice when the model reports no data.
	 */
	@Override
	public void onNullData() {

	}

	@Override
	public void onFaild() {
		// Generic failure callback that maps to showError. Other failures, such as
		// onGetUserInfoFailed, getVerifyImageFailed and onGetFail, have their own view methods.
		userInfoView.showError();
	}

	@Override
	public void onGetVerifyImageSuccess(String image, String verifyCode) {
		// image and verifyCode are passed together in one call, so the view receives them as a
		// pair.
		userInfoView.setVerifyImage(image, verifyCode);
	}

	/**
	 * Named like a request, but it is a listener callback that forwards to the view method of the
	 * same name.
	 */
	@Override
	public void getVerifyImageFailed() {
		userInfoView.getVerifyImageFailed();

	}

	@Override
	public void onUpdatePhoneNumberSuccess() {
		userInfoView.setUpdatePhoneNumber();
	}

	@Override
	public void onGetUserInfoByAccount(MAccountBean bean) {
		userInfoView.setUserInfoByAccount(bean);
	}

	/**
	 * Empty body: a plain success report from the model does not reach the view.
	 */
	@Override
	public void onSuccess() {

	}

	@Override
	public void onResetPassword() {
		userInfoView.resetPassword();
	}

	@Override
	public void onGetMAccount(MAccountBean bean) {
		userInfoView.onGetMAccount(bean);
	}

	@Override
	public void onUpdateSex() {
		userInfoView.onUpdateSex();
	}

	@Override
	public void onGetRankInfoSuccess(RankInfoBean rankInfoBean) {
		userInfoView.setRankInfo(rankInfoBean);
	}

	@Override
	public void onSignSuccess(RankInfoBean rankInfoBean) {
		userInfoView.setSign(rankInfoBean);
	}

	@Override
	public void onUpdateBrithdaySuccess() {
		userInfoView.setBrithday();
	}

	@Override
	public void onAssignmentChargeTeacherSuccess() {
		userInfoView.onAssignmentChargeTeacherSuccess();
	}

	/**
	 * 通过手机号获取老师信息
	 *
	 * @param userInfoBean
	 */
	@Override
	public void onGetTeacherInfoByPhoneSuccess(UserInfoBean userInfoBean) {
		userInfoView.onGetTeacherInfoByPhoneSuccess(userInfoBean);
	}

	/**
	 * 获取老师班级积分历史记录
	 * @param bean
	 */
	@Override
	public void onGetAccumulatePointsSuccess(ArrayList<AccumulatePointsBean> bean) {
		userInfoView.onGetAccumulatePointsSuccess(bean);
	}

	/**
	 * 获取意见反馈问题池
	 * @param questions
	 */
	@Override
	public void onGetFeedbackQuestionsSuccess(ArrayList<FeedbackQuestionBean> questions) {
		userInfoView.onGetFeedbackQuestionsSuccess(questions);
	}

	@Override
	public void onScanQRCodeResult(String content) {
		// Passes the raw content string to the view without parsing it.
		userInfoView.onScanQRCodeResult(content);
	}

	@Override
	public void onInviteTeacherAwardSuccess(InviteTeacherAwardBean inviteTeacherAwardBean) {
		userInfoView.onInviteTeacherAwardSuccess(inviteTeacherAwardBean);
	}

	@Override
	public void onNewTeacherReachSuccess(NewTeacherReachBean newTeacherReachBean) {
		userInfoView.onNewTeacherReachSuccess(newTeacherReachBean);
	}

	@Override
	public void onInviteTeacherTDC(TeacherInviteTeacherTDCAddressBean teacherInviteTeacherTDCAddressBean) {
		userInfoView.onInviteTeacherTDC(teacherInviteTeacherTDCAddressBean);
	}

	@Override
	public void onActivityNotificationSuccess(ActivityNotificationBean activityNotificationBean) {
		userInfoView.onActivityNotificationSuccess(activityNotificationBean);
	}

	@Override
	public void onIndexPopup(ActivityNotificationBean activityNotificationBean) {
		// Takes the same ActivityNotificationBean type as onActivityNotificationSuccess, but goes
		// to a separate view method, onIndexPopup.
		userInfoView.onIndexPopup(activityNotificationBean);
	}

	@Override
	public void onCheckPhoneNumber(StatusBean statusBean) {
		userInfoView.onCheckPhoneNumber(statusBean);
	}

	@Override
	public void onGetClassesInfoSuccess(ArrayList<ClassBean> list) {
		userInfoView.onGetClassesInfoSuccess(list);
	}

	@Override
	public void onGetClassesUserInfoSuccess(UserInfoBean userInfoBeans) {
		// Both class callbacks forward to the view; the stored-copy branch of getClassesInfo calls
		// these same view methods directly, passing false for upDataBus.
		userInfoView.onGetClassesUserInfoSuccess(userInfoBeans);
	}

	@Override
	public void onGetClassesUserInfoSuccess(UserInfoBean userInfoBeans, boolean upDataBus) {
		userInfoView.onGetClassesUserInfoSuccess(userInfoBeans,upDataBus);
	}

	@Override
	public void onFinishRegister() {
		userInfoView.onFinishRegister();
	}

	@Override
	public void onGetValidateAccount(ValidateAccountBean account) {
		userInfoView.onGetValidateAccount(account);
	}

	@Override
	public void onGetValidateAccountFail(ValidateAccountBean account) {
		// A failed validation still carries a ValidateAccountBean, which the view receives in
		// full.
		userInfoView.onGetValidateAccountFail(account);
	}

	@Override
	public void onGetNewPassworidSuccess(UserInfoBean passwordBean) {
		userInfoView.onGetNewPassworidSuccess(passwordBean);
	}

	@Override
	public void onGetDuibaLoginUrl(String str) {
		userInfoView.onGetDuibaLoginUrl(str);
	}

	@Override
	public void onBuyUCoin(UCoinBean data, boolean isSuccess) {
		// Success and failure of a purchase share this callback; isSuccess tells the view which
		// case applies, and data is forwarded either way.
		userInfoView.onBuyUCoin(data, isSuccess);
	}
	
	@Override
	public void onGetSchoolGroupInfo(SchoolGroupBean info) {
		userInfoView.onGetSchoolGroupInfo(info);
	}

	@Override
	public void onGetSchoolCustomerService(UserInfoBean info) {
		userInfoView.onGetSchoolCustomerService(info);
	}

	@Override
	public void onGetTeacherPermission(UserInfoBean info) {
		userInfoView.onGetTeacherPermission(info);
	}
	
	@Override
	public void onGetIndexAds(IndexAdsBean bean) {
		userInfoView.onGetIndexAds(bean);
	}

	@Override
	public void onGetFail() {
		userInfoView.onGetFail();
	}

	@Override
	public void onGetIndexModuleInfo(StudyModuleInfoBean moduleInfoBean) {
		userInfoView.onGetIndexModuleInfo(moduleInfoBean);
	}

	@Override
	public void onGetStudentsAccountSend(ClassBean info) {
		userInfoView.onGetStudentsAccountSend(info);
	}

	@Override
	public void onGetJoinFlagModifySuccess() {
		userInfoView.onGetJoinFlagModifySuccess();
	}

	@Override
	public void onGetSchoolClasses(SchoolGroupBean info) {
		userInfoView.onGetSchoolClasses(info);
	}

	@Override
	public void onGetClassTeachers(ClassBean info) {
		userInfoView.onGetClassTeachers(info);
	}

	@Override
	public void onApplyClassTeacher(StatusBean status) {
		// StatusBean results are forwarded whole, so the view decides success from their contents;
		// the same holds for the student add and update callbacks below.
		userInfoView.onApplyClassTeacher(status);
	}

	@Override
	public void onAddClassStudent(StatusBean status) {
		userInfoView.onAddClassStudent(status);
	}

	@Override
	public void onUpdateClassStudent(StatusBean status) {
		userInfoView.onUpdateClassStudent(status);
	}

	@Override
	public void onSearchSchoolTeacher(ArrayList<UserInfoBean> info) {
		// Search results arrive as a list of UserInfoBean and go to the view as the same list
		// object.
		userInfoView.onSearchSchoolTeacher(info);
	}

	@Override
	public void onAddClassTeacher(boolean status) {
		// status is a plain boolean passed as is. The same shape is used by the teacher removal,
		// charger transfer, apply handling, student account, student removal, charger and dismiss
		// callbacks below.
		userInfoView.onAddClassTeacher(status);
	}

	@Override
	public void onGetRemoveTeacherSuccess(boolean status) {
		userInfoView.onGetRemoveTeacherSuccess(status);
	}

	@Override
	public void onGetChargerTransferTeacherSuccess(boolean status) {
		userInfoView.onGetChargerTransferTeacherSuccess(status);
	}

	@Override
	public void onGetTeacherApplyList(ApplyListBean list) {
		userInfoView.onGetTeacherApplyList(list);
	}

	@Override
	public void onGetTeacherApplyHandleSuccess(boolean status) {
		userInfoView.onGetTeacherApplyHandleSuccess(status);
	}

	@Override
	public void onGetStudentAccountSendSuccess(boolean status) {
		userInfoView.onGetStudentAccountSendSuccess(status);
	}

	@Override
	public void onGetStudentRemoveSuccess(boolean status) {
		userInfoView.onGetStudentRemoveSuccess(status);
	}

	@Override
	public void onGetTeacherInvite(ShareBean shareBean) {
		// The invite reply comes as a ShareBean, passed to the view unchanged.
		userInfoView.onGetTeacherInvite(shareBean);
	}

	@Override
	public void onGetClassChargerGetSuccess(boolean status) {
		userInfoView.onGetClassChargerGetSuccess(status);
	}

	@Override
	public void onGetClassDismissSuccess(boolean status) {
		userInfoView.onGetClassDismissSuccess(status);
	}

	@Override
	public void onGetNewTeacherTask(TeacherTaskBean teacherTaskBean) {
		userInfoView.onGetNewTeacherTask(teacherTaskBean);
	}

	@Override
	public void onGetDegreeSunBean(DegreeSunXBean degreeSunXBean) {
		// This and the other degree callbacks below that take a DegreeSunXBean each hand it to the
		// view method of the same name.
		userInfoView.onGetDegreeSunBean(degreeSunXBean);
	}
	@Override
	public void onGetUserBeanList(DegreeSunXBean degreeSunXBean) {
		userInfoView.onGetUserBeanList(degreeSunXBean);
	}

	@Override
	public void onGetDegreeSystem(DegreeSunXBean degreeSunXBean) {
		userInfoView.onGetDegreeSystem(degreeSunXBean);
	}

	@Override
	public void onGetUpgradePopup(DegreeSunXBean degreeSunXBean) {
		userInfoView.onGetUpgradePopup(degreeSunXBean);
	}

	@Override
	public void onGetUserSign(DegreeSunXBean degreeSunXBean) {
		userInfoView.onGetUserSign(degreeSunXBean);
	}

	@Override
	public void onGetReward(DegreeSunXBean degreeSunXBean) {
		userInfoView.onGetReward(degreeSunXBean);
	}

	@Override
	public void onGetSubjectModify() {
		// Carries no payload; the view only learns that the model reported this event.
		userInfoView.onGetSubjectModify();
	}

	@Override
	public void onGetMine(DegreeSunXBean degreeSunXBean) {
		userInfoView.onGetMine(degreeSunXBean);
	}

	@Override
	public void onGetActivityList(ActivityListBean activityListBean) {
		userInfoView.onGetActivityList(activityListBean);
	}

	@Override
	public void onGetIndexModuleList(List<IndexModuleItemInfo> indexModuleItemInfos) {
		// The list reference is handed to the view as received, with no copying or filtering here.
		userInfoView.onGetIndexModuleList(indexModuleItemInfos);
	}

	@Override
	public void setCommonSettingSuccess() {
		// Despite its set prefix this is a listener callback, not a request; it forwards to the
		// view method of the same name.
		userInfoView.setCommonSettingSuccess();
	}
}
