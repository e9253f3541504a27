package com.up360.teacher.android.presenter.interfaces;

import android.content.Context;

import com.up360.teacher.android.bean.RegisterBean;
import com.up360.teacher.android.bean.SubjectBean;

import java.util.List;

public interface IUserInfoPresenter {
    /**
     * 获取用户信息 并刷新页面
     */
    void getUserInfo(Context context, boolean isRefresh);

    void getUserInfoByAccount(String account);

    void getUserBeanList();

    /**
     * 获取教师权限
     */
    void getTeacherPermission();

    /**
     * 检查手机号 是否已注册
     * @param phoneNumber
     */
    void checkPhoneNumber(String phoneNumber);

    void register(String phoneNum, String password, String realName, String valiCode);

    /**
     *
     * 注册 老师
     * @param registerBean
     */
    void register(RegisterBean registerBean);
    /**
     * 完善个人信息
     * @param code
     * @param schoolId
     */
    void finishRegister(String code,String schoolId);

    /**
     * 获取验证码  0 注册接口  1 修改密码接口
     * @param phoneNumber
     * @param type
     */
    void getAuthCode(String phoneNumber, String type);

    /**
     * 获取图片验证码
     */
    void getVerifyImage();

    /**
     * 验证 验证码是否正确
     * @param phoneNum
     * @param phoneAuthCode
     */
    void ValidateAuthCode(String phoneNum, String phoneAuthCode);

    /**
     * 获取教师信息
     * @param userId
     */
    void getTeacherInfo(String userId);

    /**
     * 获取教师信息
     * @param userId
     */
    void  getAccountInfo(long userId);

    /**
     * 发送二维码教师信息
     * @param userId
     * @param deviceToken
     */
     void loginByQRCode(String userId, Long classId, String deviceToken, Long relStListId, Long schId, Long studentId);

    /**
     * 调整性别
     * @param userId
     * @param sex
     */
    void updateSex(long userId, String sex,String emailTxt);

    void updateBrithday(String birth);

    void updatePhoneNumber(String phone, String coretphone);

    /**
     * 更新手机号，并重新登录刷新班级列表
     * @param phone
     * @param authCode
     */
    void getMessagePhoneNumber(String phone, String authCode,String nationCode, String loginName,String password);
    void requestRestPasswdInfo(String phone, String authcode,String newPassword, String referer);

    void getSchoolGroup(String schoolId);
    void getSchoolClasses(long schoolId);
    void searchSchoolTeacher(long schoolId, String keyword);
    void getSchoolCustomerService();
    void getFeedbackQuestions();
    void getDegreeSystem();
    void setCommonSetting(Long appname, String schoolId);

    void getUserDegreeSunBean();

    void getJoinFlagModify(long userId, String isModify);

    void getIndexAds();
    void getSubjectModify(String subject);
    void sign();
    void getRankInfo();

    void getUserSign();

    void getReward(int present);
    void getNewTeacherTaskMine();

    void getNewTeacherTask();

    void getNewPassword(String phone, String loginName,String raw,String type);

    void getNewTeacherAwardReach();

    void getChineseReadingReadTime();

    void getAccumulatePointsHistory();

    List<SubjectBean> getMySubjectList();
    void getIndexModuleList();

    String getFromSubTitle(long userId);
    void getStudyModuleInfo(long groupId);
    void getValidateAccount(String loginName);
    void getTwoDimensionCodeAddress();
    void getActivityList();
    void getMine();

    void getIndexPopup();
    void getUpgradePopup();
    void checkSupportGotoPermissionSetting();

    void getDuibaUrl();

    void getActivityNotificationSuccess();

    void sharedHomeEducationArticle(long articleId);

    void buyUcoin(int type);
    //班级管理
    void getClassesInfo(boolean flag);

    void addClassTeacher(long schoolId, long classId, String realName);

    void applyClassTeacher(long schoolId, long classId, String realName, int type, String phoneTxt);

    void getClassTeachers(long classId, long schoolId, String name, int type);

    void  updateClassStudent(long classId, long updateStId, String newName, String newNumber);

    /**
     * 解绑班级负责人
     * @param classId
     */
    void getClassDismiss(long classId);

    void getRelationList();

    void getTeacherInvite(String realName, long classId, String phoneNumber);


    void getTeacherRemove(long schooldId, long classId, String phoneTxt);

    void getTeacherInviteTeacherAward();

    void getStudentRemove(long classId, long userId);

    void getClassChargerGet(long classId);


    void getTeacherChargerTransfer(long userId, long classId);

    void getTeacherApplyList( long classId);

    void getTeacherApplyHandle(long schooldId, long msgId, String state, String phoneTxt);

    //动态添加 class
    void addClassStudent(long classId, String realName, String studentPin);

    void getStudentsAccountSend(long classId);

    void getStudentAccountSend(long classId,long userId);

    void assignmentChargeTeacher(Long classId, Long teacherId);
}
