/*
 * Callback contract for user, account, class-group, school and activity results. Each method
 * receives one outcome as a bean, a list, a boolean status, a string, or nothing. Some callbacks
 * come in overloaded pairs, such as onGetUserinfoSuccess and onGetClassesUserInfoSuccess, where
 * the second form adds a boolean. General errors go to onFaild, empty results to onNullData and
 * partial errors to onGetFail. Validation, the verify image and user info lookups have their own
 * failure methods. No state or call order is declared, so each implementation must supply every
 * method.
 */
package com.up360.teacher.android.presenter.interfaces;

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
import com.up360.teacher.android.bean.RelationBean;
import com.up360.teacher.android.bean.SchoolGroupBean;
import com.up360.teacher.android.bean.ShareBean;
import com.up360.teacher.android.bean.StatusBean;
import com.up360.teacher.android.bean.StudyModuleInfoBean;
import com.up360.teacher.android.bean.TeacherInviteTeacherTDCAddressBean;
import com.up360.teacher.android.bean.TeacherTaskBean;
import com.up360.teacher.android.bean.UCoinBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.bean.ValidateAccountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户相关接口 包括教师认证等
 */
public interface OnUserInfoListener {
	/**
	 * 获取用户uid，部分接口需要
	 * 
	 * @param userInfoBean
	 */
	void onGetUserinfoSuccess(UserInfoBean userInfoBean);

	/**
	 * 获取用户uid，部分接口需要
	 *
	 * @param userInfoBean
	 */
	void onGetUserinfoSuccess(UserInfoBean userInfoBean, boolean needSettings);

	/**
	 * 校园接口
	 * 获取优币余额
	 * @param object
	 */
	void onGetUserSign(DegreeSunXBean object);

	/**
	 *  获取校园天数比赛情况接口
	 * @param object
	 */
	void onGetDegreeSystem(DegreeSunXBean object);

	/**
	 * One of several callbacks that all take DegreeSunXBean; each is a separate entry point, so
	 * the same bean type can be handled per request.
	 */
	void onGetDegreeSunBean(DegreeSunXBean object);

	/**
	 *  获取日升冠军
	 * @param object
	 */
	void onGetMine(DegreeSunXBean object);

	/**
	 *  获取排行榜
	 * @param object
	 */
	void onGetUserBeanList(DegreeSunXBean object);

	/**
	 *  获取排行榜
	 * @param object
	 */
	void onGetReward(DegreeSunXBean object);

	/**
	 *  获取弹窗
	 * @param object
	 */
	void onGetUpgradePopup(DegreeSunXBean object);

	/**
	 * 通过教师电话加入班组回调
	 * 
	 * @param userInfoBean
	 */
	void onGetTeacherInfoByPhoneSuccess(UserInfoBean userInfoBean);

	/**
	 * Receives the account validation result on success; onGetValidateAccountFail takes the same
	 * bean type on failure, so the bean is available either way.
	 */
	void onGetValidateAccount(ValidateAccountBean validateAccountBean);

	void onGetValidateAccountFail(ValidateAccountBean validateAccountBean);

	/**
	 * 获取验证码
	 * 
	 * @param imageUrl
	 */
	void onGetVerifyImageSuccess(String imageUrl, String verifyKey);

	/**
	 * Failure counterpart to onGetVerifyImageSuccess, which passes an image url and a verify key.
	 */
	void getVerifyImageFailed();

	/**
	 * 接口错误
	 */
	void onFaild();

	/**
	 * 获取数据为空
	 */
	void onNullData();

	/**
	 * 获取部分错误数据
	 */
	void onGetFail();

	/**
	 * 用户注册结束回调
	 */
	void onFinishRegister();

	/**
	 * 手机注册成功回调
	 * 
	 * @param userInfoBean
	 */
	void onRegisterSuccess(UserInfoBean userInfoBean);

	/**
	 * 获取需要短信验证信息的手机号码
	 * 
	 * @param statusBean
	 */
	void onCheckPhoneNumber(StatusBean statusBean);

	/**
	 * 更改用户生日成功回调
	 */
	void onUpdateBrithdaySuccess();

	/**
	 * 更改用户性别成功回调
	 */
	void onUpdateSex();

	/**
	 * Bare success signal with no payload.
	 */
	void onSuccess();

	/**
	 * Reports a purchase outcome through a single callback; the isSuccess flag tells success from
	 * failure, and the coin bean comes with it.
	 */
	void onBuyUCoin(UCoinBean uCoinBean, boolean isSuccess);

	/**
	 * 获取教师权限
	 */
	void onGetTeacherPermission(UserInfoBean userInfoBean);

	/**
	 * 获取货币信息成功
	 */
	void onGetStudentsAccountSend(ClassBean classBean);

	/**
	 * 获取班组信息成功
	 */
	void onGetTeacherInvite(ShareBean shareBean);

	/**
	 * 获取货币信息成功回调
	 */
	void onGetMAccount(MAccountBean mAccountBean);

	/**
	 * 获取任务信息成功回调
	 */
	void onGetNewTeacherTask(TeacherTaskBean teacherTaskBean);

	/**
	 * 获取学校联系人信息成功回调
	 */
	void onGetSchoolCustomerService(UserInfoBean userInfoBean);

	/**
	 * 获取班主任详细信息成功回调
	 */
	void onGetClassesUserInfoSuccess(UserInfoBean userInfoBean);

	/**
	 * Overload that adds a boolean flag, whose meaning is not defined in this interface.
	 */
	void onGetClassesUserInfoSuccess(UserInfoBean userInfoBean, boolean flag);

	/**
	 * 获取任课老师详细信息成功回调
	 */
	void onGetClassTeachers(ClassBean info);

	/**
	 * 获取班级信息成功回调
	 */
	void onGetClassesInfoSuccess(ArrayList<ClassBean> classBeans);

	/**
	 * 加入年级失败回调
	 */
	void onGetSchoolClasses(SchoolGroupBean schoolGroupBean);

	/**
	 * 加入班组回调
	 */
	void onGetTeacherApplyHandleSuccess(boolean status);

	/**
	 * 加入班组回调
	 */
	void onGetStudentAccountSendSuccess(boolean status);

	/**
	 * 邀请老师回调
	 */
	void onAddClassTeacher(boolean status);

	/**
	 * Returns a status bean for adding a student; onUpdateClassStudent uses the same bean type for
	 * updates.
	 */
	void onAddClassStudent(StatusBean statusBean);

	void onUpdateClassStudent(StatusBean statusBean);

	/**
	 * Signals a subject change with no payload.
	 */
	void onGetSubjectModify();

	/**
	 * 学生离班通知
	 * 
	 * @param status
	 */
	void onGetStudentRemoveSuccess(boolean status);

	/**
	 * Boolean status for removing a teacher, in the same form as onGetStudentRemoveSuccess.
	 */
	void onGetRemoveTeacherSuccess(boolean status);

	/**
	 * 申请加入班组及年级回调
	 */
	void onApplyClassTeacher(StatusBean statusBean);

	/**
	 * 更新手机验证信息成功
	 */
	void onUpdatePhoneNumberSuccess();

	/**
	 * Receives the school group bean, the same type that onGetSchoolClasses takes.
	 */
	void onGetSchoolGroupInfo(SchoolGroupBean schoolGroupBean);

	/**
	 * 扫二维码直接调用是否需要完善信息
	 */
	void onScanQRCodeResult(String content);

	/**
	 * 活动
	 */

	void onGetActivityList(ActivityListBean activityList);

	/**
	 * Receives a login url as a plain string.
	 */
	void onGetDuibaLoginUrl(String string);

	/**
	 * 获取积分拆红包记录
	 */
	void onGetAccumulatePointsSuccess(ArrayList<AccumulatePointsBean> points);

	/**
	 * 走马灯通知
	 */
	void onActivityNotificationSuccess(ActivityNotificationBean activityNotificationBean);

	/**
	 * 实时到账通知
	 */
	void onIndexPopup(ActivityNotificationBean activityNotificationBean);

	/**
	 * 获取排名数据
	 */
	void onGetRankInfoSuccess(RankInfoBean bean);

	/**
	 * 获取签到成功回调
	 */
	void onSignSuccess(RankInfoBean rankInfoBean);

	/**
	 * 绑定手机回调
	 */
	void onGetAuthCodeSuccess(String authCode);

	/**
	 * 验证验证码是否正确
	 */
	void onValidateAuthCodeSuccess();

	/**
	 * pc账号绑定教师信息回调
	 */
	void onGetUserInfoByAccount(MAccountBean mAccountBean);

	/**
	 * Failure counterpart to onGetUserInfoByAccount.
	 */
	void onGetUserInfoFailed();

	/**
	 * 查询意见反馈问题列表
	 * 
	 * @param bean
	 */
	void onGetFeedbackQuestionsSuccess(ArrayList<FeedbackQuestionBean> bean);

	/**
	 * Receives a user bean after a new password is obtained.
	 */
	void onGetNewPassworidSuccess(UserInfoBean bean);

	/**
	 * 当手机已被占用时给出替换手机
	 */
	void onGetMessagePhoneSuccess(GetMessagePhoneNumBean getMessagePhoneNumBean);

	/**
	 * Receives relation beans as a list.
	 */
	void onGetRelationSuccess(ArrayList<RelationBean> list);

	/**
	 * Receives the teacher apply list bean.
	 */
	void onGetTeacherApplyList(ApplyListBean applyListBean);

	/**
	 * Signals that a password reset finished, with no payload.
	 */
	void onResetPassword();

	/**
	 * Signals that a common setting was saved, without data.
	 */
	void setCommonSettingSuccess();

	/**
	 * 获取首页弹窗
	 */
	void onGetIndexAds(IndexAdsBean indexAdsBean);

	/**
	 * Receives module info for the index page as one bean.
	 */
	void onGetIndexModuleInfo(StudyModuleInfoBean studyModuleInfoBean);

	/**
	 * Receives the index module items as a List rather than an ArrayList, unlike the other list
	 * callbacks here.
	 */
	void onGetIndexModuleList(List<IndexModuleItemInfo> moduleItemInfoList);

    /**
     * Receives the teacher invite address bean.
     */
    void onInviteTeacherTDC(TeacherInviteTeacherTDCAddressBean addressListBean);

	/**
	 * Confirms the assignment of a charge teacher, with no payload.
	 */
	void onAssignmentChargeTeacherSuccess();

	/**
	 * Receives the matching school teachers as user beans.
	 */
	void onSearchSchoolTeacher(ArrayList<UserInfoBean> userInfoBeanList);

	/**
	 * Receives the new-teacher reach bean.
	 */
	void onNewTeacherReachSuccess(NewTeacherReachBean newTeacherReachBean);

	/**
	 * Boolean status for dismissing a class.
	 */
	void onGetClassDismissSuccess(boolean status);

	/**
	 * Boolean status for transferring the charger role to another teacher.
	 */
	void onGetChargerTransferTeacherSuccess(boolean status);

	/**
	 * Boolean status for the class charger request.
	 */
	void onGetClassChargerGetSuccess(boolean status);

	/**
	 * Receives the invite teacher award bean.
	 */
	void onInviteTeacherAwardSuccess(InviteTeacherAwardBean bean);

	/**
	 * Signals the join flag change, with no payload.
	 */
	void onGetJoinFlagModifySuccess();
}
