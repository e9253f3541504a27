/*
 * Declares the teacher-account requests. These cover user and permission info, phone checks,
 * registration and verification codes, QR login, and profile, phone and password changes. They
 * also cover school and class lookups, sign-in, points, tasks, rewards, ads and popups, and class
 * management: adding, inviting, removing and transferring teachers and students. Most methods
 * return nothing and only start a request. getMySubjectList and getFromSubTitle return a value
 * directly.
 */
package com.up360.teacher.android.presenter.interfaces;

import android.content.Context;

import com.up360.teacher.android.bean.RegisterBean;
import com.up360.teacher.android.bean.SubjectBean;

import java.util.List;

public interface IUserInfoPresenter {
    /**
     * 获取用户信息 并刷新页面
     */
    void getUserInfo(Context context, boolean refresh);

    /**
     * Looks a user up by account code rather than by id.
     */
    void getUserInfoByAccount(String accountCode);

    void getUserBeanList();

    /**
     * 获取教师权限
     */
    void getTeacherPermission();

    /**
     * 检查手机号 是否已注册
     * @param mobile
     */
    void checkPhoneNumber(String mobile);

    /**
     * Registers from separate fields. The overload below takes a whole RegisterBean.
     */
    void register(String mobile, String checkMobile, String validate, String password);

    /**
     *
     * 注册 老师
     * @param registerBean
     */
    void register(RegisterBean registerBean);
    /**
     * 完善个人信息
     * @param realName
     * @param subject
     */
    void finishRegister(String realName,String subject);

    /**
     * 获取验证码  0 注册接口  1 修改密码接口
     * @param phoneNumber
     * @param imageAuthCode
     */
    void getAuthCode(String phoneNumber, String imageAuthCode);

    /**
     * 获取图片验证码
     */
    void getVerifyImage();

    /**
     * 验证 验证码是否正确
     * @param mobile
     * @param validate
     */
    void ValidateAuthCode(String mobile, String validate);

    /**
     * 获取教师信息
     * @param mobile
     */
    void getTeacherInfo(String mobile);

    /**
     * 获取教师信息
     * @param userId
     */
    void  getAccountInfo(long userId);

    /**
     * 发送二维码教师信息
     * @param uuid
     * @param redirectType
     */
     void loginByQRCode(String uuid, Long studentUserId, String redirectType, Long homeworkId, Long questionId, Long questionSubId);

    /**
     * 调整性别
     * @param userId
     * @param isCurUser
     */
    void updateSex(long userId, String isCurUser,String sex);

    /**
     * Takes the new birthday as a string.
     */
    void updateBrithday(String brithday);

    /**
     * Takes the verification code first, then the new phone number.
     */
    void updatePhoneNumber(String validate, String mobile);

    /**
     * 更新手机号，并重新登录刷新班级列表
     * @param phoneNumber
     * @param authCode
     */
    void getMessagePhoneNumber(String phoneNumber, String authCode,String password, String dataOrigin,String openid);
    /**
     * Needs the account, phone, verification code and new password together.
     */
    void requestRestPasswdInfo(String account, String mobile,String code, String pwd);

    void getSchoolGroup(String schoolId);
    void getSchoolClasses(long schoolId);
    void searchSchoolTeacher(long schoolId, String param);
    void getSchoolCustomerService();
    void getFeedbackQuestions();
    void getDegreeSystem();
    void setCommonSetting(Long userId, String appNoticeFlag);

    void getUserDegreeSunBean();

    void getJoinFlagModify(long classId, String joinFlag);

    void getIndexAds();
    void getSubjectModify(String subjects);
    void sign();
    void getRankInfo();

    void getUserSign();

    void getReward(int rewardType);
    void getNewTeacherTaskMine();

    void getNewTeacherTask();

    void getNewPassword(String mobile, String validate,String password,String userId);

    void getNewTeacherAwardReach();

    void getChineseReadingReadTime();

    void getAccumulatePointsHistory();

    /**
     * Returns the subject list directly instead of starting a request.
     */
    List<SubjectBean> getMySubjectList();
    void getIndexModuleList();

    /**
     * Returns a subtitle string for the given class id directly.
     */
    String getFromSubTitle(long classId);
    void getStudyModuleInfo(long moduleId);
    void getValidateAccount(String nameOrPhone);
    void getTwoDimensionCodeAddress();
    void getActivityList();
    void getMine();

    void getIndexPopup();
    void getUpgradePopup();
    void checkSupportGotoPermissionSetting();

    void getDuibaUrl();

    void getActivityNotificationSuccess();

    void sharedHomeEducationArticle(long articleId);

    void buyUcoin(int ucoin);
    //班级管理
    void getClassesInfo(boolean refresh);

    /**
     * Adds a teacher to a class for one subject, by the teacher's user id.
     */
    void addClassTeacher(long classId, long teacherUserId, String subject);

    /**
     * Identifies the class both by id and by school, grade and class sequence, and passes the
     * subjects as one string.
     */
    void applyClassTeacher(long schoolId, long classId, String grade, int classSeq, String subjects);

    void getClassTeachers(long schoolId, long classId, String grade, int classSeq);

    void  updateClassStudent(long classId, long studentUserId, String realName, String mobile);

    /**
     * 解绑班级负责人
     * @param classId
     */
    void getClassDismiss(long classId);

    void getRelationList();

    /**
     * The type argument selects the kind of invitation for the class and subject.
     */
    void getTeacherInvite(String type, long classId, String subject);


    void getTeacherRemove(long classId, long userId, String subject);

    void getTeacherInviteTeacherAward();

    void getStudentRemove(long classId, long userId);

    void getClassChargerGet(long classId);


    /**
     * Hands the class's charge role to the given user.
     */
    void getTeacherChargerTransfer(long classId, long userId);

    void getTeacherApplyList( long classId);

    /**
     * The option argument carries the decision on the teacher's application for that subject.
     */
    void getTeacherApplyHandle(long classId, long teacherUserId, String option, String subject);

    //动态添加 class
    void addClassStudent(long classId, String name, String mobile);

    /**
     * Sends accounts for a whole class; the method below sends for one student.
     */
    void getStudentsAccountSend(long classId);

    void getStudentAccountSend(long classId,long userId);

    /**
     * Uses boxed ids, unlike the other class-management methods, which take long.
     */
    void assignmentChargeTeacher(Long teacherUserId, Long classId);
}
