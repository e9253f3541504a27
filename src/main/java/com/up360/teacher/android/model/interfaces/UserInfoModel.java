/*
 * Declares the user-account operations a model must offer: verification codes and password reset,
 * registration, and user and account info. It also covers coins, ranks, signing in, rewards, class
 * and teacher management, student accounts and profile changes. The rest are home-page modules,
 * ads and popups, permissions and QR-code login. Every method except getMySubjectList returns
 * void.
 */
package com.up360.teacher.android.model.interfaces;

import android.content.Context;

import com.up360.teacher.android.bean.RegisterBean;
import com.up360.teacher.android.bean.SubjectBean;

import java.util.List;

public interface UserInfoModel {
    //动态验证码相关---start
    void getUserInfoByAccount(String account);
    /**
     * Takes the mobile, validate code and new password along with the user id.
     */
    void getNewPassword(String mobile, String validate, String password, String userId);
    /**
     * Checks one mobile number; getAuthCode below takes an image code together with the mobile.
     */
    void checkPhoneNumber(String mobile);
    void getAuthCode(String mobile, String imageAuthCode);
    void getVerifyImage();
    /**
     * authCode, password and openid are all passed as Strings.
     */
    void getMessagePhoneNumber(String mobile, String authCode, String password, String origin, String openid);
    /**
     * The name starts with a capital letter, unlike the other methods, and callers must use it as
     * written.
     */
    void ValidateAuthCode(String mobile, String authCode);
    //动态验证码相关---end
    void getUserInfo(final Context context, boolean isFromLogin);
    /**
     * There are two register overloads: this one takes separate mobile, check-mobile, code and
     * password strings, and the one below takes a RegisterBean.
     */
    void register(String mobile, String checkMobile, String validate, String password);
    void register(RegisterBean registerBean);
    void finishRegister(String realName, String subject);
    void getValidateAccount(String account);
    void getAccountInfo(long userId);
    void buyUcoin(int buyUcoinAmount);
    void getRankInfo();
    void sign();
    /**
     * type is an int here, unlike the String type parameter of getTeacherInvite.
     */
    void getReward(int type);
    void getRelationList();
    void getTeacherInfo(String phoneNumber);
    /**
     * Takes the account, mobile, code and new password as separate arguments.
     */
    void requestRestPasswdInfo(String account, String mobile, String code, String pwd);

    void getActivityNotificationSuccess();

    void getUserSign();

    void getTeacherInvite(String type, long classId,String subject);

    void getTeacherApplyList(long classId);

    void getTeacherApplyHandle(long classId, long teacherUserId, String option,String subject);

    void getTeacherRemove(long classId, long teacherUserId, String subject);

    void getStudentRemove(long classId,long studentUserId);

    void getClassesInfo(boolean withChoose);

    /**
     * userId is boxed Long, so null can be passed.
     */
    void setCommonSetting(Long userId, String appNoticeFlag);

    void getDegreeSystem();

    void searchSchoolTeacher(long schoolId, String searchStr);

    void getUserDegreeSunBean();

    void getSchoolGroup(String id);

    void getSchoolClasses(long id);

    void getNewTeacherTask();

   /**
    * Takes a single id, while getStudentAccountSend below takes a class id and one student user
    * id.
    */
   void getStudentsAccountSend(long id);

    void getStudentAccountSend(long classId, long studentUserId);

    void getAccumulatePointsHistory();

    void getClassTeachers(long schoolId, long classId, String grade, int classSeq);

    void addClassTeacher(long classId, long teacherId, String subject);

    void getClassDismiss(long id);

    void getClassChargerGet(long id);

    /**
     * Both ids are boxed Long here, while the similar getTeacherChargerTransfer below uses
     * primitive long.
     */
    void assignmentChargeTeacher(Long teacherUserId, Long classId);

    void getTeacherChargerTransfer(long classId, long teacherUserId);

    void addClassStudent(long classId, String name, String number);

    void updateClassStudent(long classId, long studentUserId, String name, String number);

    //属性变更
    void updateSex(long userId, String isCurUser, String sex);

    void updateBrithday(String birday);

    void updatePhoneNumber(String validate, String mobile);

    void getUserBeanList();

    void getNewTeacherTaskMine();

    void getUpgradePopup();

    /**
     * The int classSeq and the subjects String are passed through as given.
     */
    void applyClassTeacher(long schoolId, long classId, String grade, int classSeq, String subjects);

    void getFeedbackQuestions();

    void getActivityList();

    void setNewTeacherAwardReach();

    void setTeacherInviteTeacherAward();

    void getJoinFlagModify(long classId, String joinFlag);

    void getSubjectModify(String subjects);

    void getChineseReadingReadTime();

    void getIndexModuleList();

    //网校拓展模块信息
    void getStudyModuleInfo(long id);

    void getIndexAds();

    void getMine();

    void getIndexPopup();

    void getDuibaUrl();

    void sharedHomeEducationArticle(long contentId);

    /**
     * 权限设置
     */
    void getTeacherPermission();

    void checkSupportGotoPermissionSetting();
    void setTwoDimensionCodeAddress();
    /**
     * The only method in this interface that returns a value: a List of SubjectBean instead of
     * void.
     */
    List<SubjectBean> getMySubjectList();

    void getSchoolCustomerService();

    /**
     * 作业助手
     */
    void loginByQRCode(String uuid, Long studentUserId, String redirectType, Long homeworkId, Long questionId, Long questionSubId);

}
