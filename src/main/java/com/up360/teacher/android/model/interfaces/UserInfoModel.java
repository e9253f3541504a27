package com.up360.teacher.android.model.interfaces;

import android.content.Context;

import com.up360.teacher.android.bean.RegisterBean;
import com.up360.teacher.android.bean.SubjectBean;

import java.util.List;

/**
 * getMySubjectList is the only method here that returns a value; every other call returns void.
 */
public interface UserInfoModel {
    //动态验证码相关---start
    void getUserInfoByAccount(String mobile);
    /**
     * Takes the account, user code and auth result along with the new password.
     */
    void getNewPassword(String mobile, String userCode, String authResult, String password);
    void checkPhoneNumber(String mobile);
    void getAuthCode(String mobile, String userCode);
    void getVerifyImage();
    /**
     * verifyCode, token and timestamp are all passed as Strings.
     */
    void getMessagePhoneNumber(String mobile, String verifyCode, String token, String loginType, String timestamp);
    void ValidateAuthCode(String mobile, String authCode);
    //动态验证码相关---end
    void getUserInfo(final Context context, boolean isFromLogin);
    /**
     * Overloaded with register(RegisterBean), which carries the fields as one object.
     */
    void register(String userCode, String username, String phone, String password);
    void register(RegisterBean registerBean);
    void finishRegister(String userCode, String password);
    void getValidateAccount(String account);
    void getAccountInfo(long property);
    void buyUcoin(int stick);
    void getRankInfo();
    void sign();
    void getReward(int type);
    void getRelationList();
    void getTeacherInfo(String phoneNumber);
    /**
     * Takes four password strings as separate arguments.
     */
    void requestRestPasswdInfo(String passwd, String rePasswd, String originPasswd, String newPasswd);

    void getActivityNotificationSuccess();

    void getUserSign();

    void getTeacherInvite(String phoneNumber, long accountId,String schoolId);

    void getTeacherApplyList(long accountId);

    void getTeacherApplyHandle(long id, long applyStatus, String applyContent,String schoolId);

    void getTeacherRemove(long schoolId, long teacherAccountId, String teacherName);

    void getStudentRemove(long accountId,long studentId);

    void getClassesInfo(boolean withChoose);

    /**
     * isIcon is boxed Long, so null can be passed.
     */
    void setCommonSetting(Long isIcon, String isSendNotice);

    void getDegreeSystem();

    void searchSchoolTeacher(long q, String searchStr);

    void getUserDegreeSunBean();

    void getSchoolGroup(String id);

    void getSchoolClasses(long id);

    void getNewTeacherTask();

   void getStudentsAccountSend(long id);

    void getStudentAccountSend(long id, long account);

    void getAccumulatePointsHistory();

    void getClassTeachers(long id, long position, String name, int status);

    void addClassTeacher(long classId, long teacherId, String content);

    void getClassDismiss(long id);

    void getClassChargerGet(long id);

    void assignmentChargeTeacher(Long id, Long nmae);

    void getTeacherChargerTransfer(long id, long account);

    void addClassStudent(long id, String name, String number);

    /**
     * Takes two ids, then the student name and number.
     */
    void updateClassStudent(long id, long id2, String name, String number);

    //属性变更
    void updateSex(long accountId, String type, String mark);

    void updateBrithday(String birday);

    void updatePhoneNumber(String oldPhone, String newPhone);

    void getUserBeanList();

    void getNewTeacherTaskMine();

    void getUpgradePopup();

    /**
     * The int argument and the userList String are passed through as given.
     */
    void applyClassTeacher(long id, long account, String name, int i, String userList);

    void getFeedbackQuestions();

    void getActivityList();

    void setNewTeacherAwardReach();

    void setTeacherInviteTeacherAward();

    void getJoinFlagModify(long phase, String subjectId);

    void getSubjectModify(String name);

    void getChineseReadingReadTime();

    void getIndexModuleList();

    //网校拓展模块信息
    void getStudyModuleInfo(long id);

    void getIndexAds();

    void getMine();

    void getIndexPopup();

    void getDuibaUrl();

    void sharedHomeEducationArticle(long nId);

    /**
     * 权限设置
     */
    void getTeacherPermission();

    void checkSupportGotoPermissionSetting();
    void setTwoDimensionCodeAddress();
    /**
     * Returns a List directly instead of going through a callback.
     */
    List<SubjectBean> getMySubjectList();

    void getSchoolCustomerService();

    /**
     * 作业助手
     */
    void loginByQRCode(String eid, Long uuid, String token, Long expire, Long code, Long subnode);

}
