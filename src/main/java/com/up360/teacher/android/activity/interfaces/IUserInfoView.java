/*
 * Declares every callback a screen can receive about the user, classes, schools, accounts,
 * sign-in, points and index content. Each method has an empty body, so a screen extends the class
 * and overrides only the events it handles; any other event does nothing. Results are passed as
 * beans, lists, plain strings or a boolean flag. Overloads that share a name, such as setUserInfo
 * and setRegisterView, are separate methods, and Java picks one at compile time by the number and
 * static types of the arguments.
 */
package com.up360.teacher.android.activity.interfaces;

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
import com.up360.teacher.android.bean.StringBean;
import com.up360.teacher.android.bean.StudyModuleInfoBean;
import com.up360.teacher.android.bean.TeacherInviteTeacherTDCAddressBean;
import com.up360.teacher.android.bean.TeacherTaskBean;
import com.up360.teacher.android.bean.UCoinBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.bean.ValidateAccountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is abstract yet has no abstract methods, so it cannot be instantiated directly;
 * callers subclass it, often anonymously, and override just the callbacks they need.
 */
public abstract class IUserInfoView {

    /**
     * onGetDegreeSystem, onGetDegreeSunBean, onGetUserSign, onGetUserBeanList, onGetMine,
     * onGetReward and onGetUpgradePopup all take a DegreeSunXBean, so an override can tell the
     * events apart only by which method is called.
     */
    public void onGetDegreeSystem(DegreeSunXBean degreeSunXBean){};

    public void onGetTeacherInvite(ShareBean shareBean){};

    public void onGetDegreeSunBean(DegreeSunXBean degreeSunXBean){ };

    public void onGetUserSign(DegreeSunXBean bean){};

    public void onGetUserBeanList(DegreeSunXBean degreeSunXBean){};

    public void onGetValidateAccount(ValidateAccountBean validateAccountBean){};

    /**
     * Success and failure both receive a ValidateAccountBean, so a failure override can read the
     * same fields that the success path uses.
     */
    public void onGetValidateAccountFail(ValidateAccountBean validateAccountBean){};

    public void onGetTeacherPermission(UserInfoBean bean){};

    public void nullData() {

    };
    public void onGetClassesInfoSuccess(ArrayList<ClassBean> classes) {

    }

    public void onGetUpgradePopup(DegreeSunXBean bean){};//首页升级弹窗

    public void onGetTeacherApplyList(ApplyListBean applyList) {

    };

    public void onGetMine(DegreeSunXBean bean){};

    public void onGetNewTeacherTask(TeacherTaskBean teacherTask) {

    }
    public void onGetClassTeachers(ClassBean classInfo) {

    }

    /**
     * This and the other boolean-result callbacks below take the outcome as a flag rather than a
     * bean, so the name alone does not say the flag is true.
     */
    public void onGetChargerTransferTeacherSuccess(boolean result) {

    }

    public void onGetStudentsAccountSend(ClassBean classInfo){

    }

    public void onGetStudentRemoveSuccess(boolean result){}

    public void onGetStudentAccountSendSuccess(boolean result){}

    public void onGetTeacherApplyHandleSuccess(boolean result) {

    };
    public void onGetReward(DegreeSunXBean bean){};
    public void onGetClassChargerGetSuccess(boolean result) {

    }
    public void onGetRemoveTeacherSuccess(boolean result){

    }

    public void onGetClassDismissSuccess(boolean result) {

    }


    /**
     * Overriding this one-argument form does not override the two-argument form below; a screen
     * that needs both calls must override both.
     */
    public void onGetClassesUserInfoSuccess(UserInfoBean userInfo) {

    };

    public void onGetClassesUserInfoSuccess(UserInfoBean userInfo, boolean isJson){

    }

    public void onGetFail() {

    }

    public void onAddClassTeacher(boolean result){

    }

    public void onGetTeacherInfoByPhoneSuccess(UserInfoBean userInfoBeans) {

    }

    public void onSearchSchoolTeacher(ArrayList<UserInfoBean> teachers){

    }

    public void onGetSchoolClasses(SchoolGroupBean schoolInfo) {

    }

    public void onGetSchoolGroupInfo(SchoolGroupBean bean){}

    public void onGetSchoolCustomerService(UserInfoBean service) {

    }

    public void onAddClassStudent(StatusBean statusBean) {

    }

    public void onApplyClassTeacher(StatusBean statusBean) {

    }

    public void onUpdateClassStudent(StatusBean statusBean) {

    }

    public void onAssignmentChargeTeacherSuccess(){};

    public void onCheckPhoneNumber(StatusBean statusBean){};

    public void setBrithday(){};

    public void resetPassword() {

    }

    public void setUpdatePhoneNumber(){};

    public void setValidateAuthCode(){};

    public void setCommonSettingSuccess(){};

    public void setSign(RankInfoBean rankInfoBean){};

    public void setRankInfo(RankInfoBean rankInfoBean){};

    public void setAuthCode(String authCode){};

    public void setMessagePhoneNumber(GetMessagePhoneNumBean messagePhoneNumBean){};

    /**
     * setUserInfo has three overloads (UserInfoBean, UserInfoBeans, and UserInfoBean with a
     * boolean); each needs its own override, because a call reaches only the one whose parameters
     * match.
     */
    public void setUserInfo(UserInfoBean userInfoBean) {

    }

    public void setUserInfoByAccount(MAccountBean accountBean){};

    /** The older screens' forms (UserInfoBeans); the current model calls the UserInfoBean forms. */
    public void setUserInfo(com.up360.teacher.android.bean.UserInfoBeans userInfoBeans) {
    }

    public void setRegisterView(com.up360.teacher.android.bean.UserInfoBeans userInfoBeans) {
    }

    public void onGetMAccount(MAccountBean acBean){};

    public void setUserInfo(UserInfoBean userInfoBean, boolean flag) {

    }

    public void onGetNewPassworidSuccess(UserInfoBean userIn) {

    }

    public void showError() {

    }

    /**
     * This overload is separate from the UserInfoBeans form above, so overriding one leaves calls
     * to the other as no-ops.
     */
    public void setRegisterView(UserInfoBean userInfoBean) {

    }

    public void onFinishRegister() {

    }

    public void setRealtionList(ArrayList<RelationBean> ralationList) {

    }

    /**
     * On success the two strings arrive together here; getVerifyImageFailed below is the matching
     * failure callback and takes no arguments.
     */
    public void setVerifyImage(String checkImage, String verifyCode){}

    public void getVerifyImageFailed(){}

    public void onSuccessUpPic(StringBean bean) {

    }

    public void onUpdateSex() {

    }

    public void onGetJoinFlagModifySuccess(){};

    public void onGetSubjectModify(){};

    public void onScanQRCodeResult(String result){};

    public void onGetUserInfoFailed(){};

    /**
     * The same callback serves both values of isAliPay, so an override branches on the flag.
     */
    public void onBuyUCoin(UCoinBean uCoinBean, boolean isAliPay) {

    }

    public void onInviteTeacherTDC(TeacherInviteTeacherTDCAddressBean tdcBean){};

    public void onInviteTeacherAwardSuccess(InviteTeacherAwardBean bean){};

    public void onGetAccumulatePointsSuccess(ArrayList<AccumulatePointsBean> pointBeans){};

    public void onIndexPopup(ActivityNotificationBean bean){};

    public void onNewTeacherReachSuccess(NewTeacherReachBean reachBeans){};

    /**
     * This callback takes a List, while most list callbacks here take an ArrayList; an override
     * must keep the declared parameter type, or it overloads the method instead of overriding it.
     */
    public void onGetIndexModuleList(List<IndexModuleItemInfo> moduleInfoList){

    }

    public void onGetIndexModuleInfo(StudyModuleInfoBean moduleInfoBean){

    }

    public void onGetIndexAds(IndexAdsBean adsBean) {

    }

    public void onGetDuibaLoginUrl(String loginUrl){

    }

    public void onGetActivityList(ActivityListBean bean){

    }

    public void onActivityNotificationSuccess(ActivityNotificationBean bean){

    }

    /**
     * Despite the parameter name, this receives a list of FeedbackQuestionBean, not a single bean.
     */
    public void onGetFeedbackQuestionsSuccess(ArrayList<FeedbackQuestionBean> bean){

    }

}
