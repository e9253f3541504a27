/*
 * Holds one user's profile: ids, names and account, two password fields, school and class
 * membership, avatar data, role and permission flags, list-selection state, and related class
 * lists and subordinates. It extends xUtils EntityBase and carries the @Table annotation that
 * names its table for the xUtils database layer. It is also Serializable with a fixed version id.
 * Most members are plain getters and setters. The ones with logic are setProtocolFlag, which turns
 * an empty value into "0"; isSchoolAdmin, which reads the admin flag as a boolean; and toString,
 * which masks both password fields.
 */
package com.up360.teacher.android.bean;

import android.text.TextUtils;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The annotation gives the table name the xUtils database layer uses for this class.
 */
@Table(name="UserInfoBean")
public class UserInfoBean extends EntityBase implements Serializable {
    /**
     * Fixed at 1 so Java serialization does not derive a version id from the fields, which change
     * often in this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Leaves every field at its default, so primitives start at 0 or false and every object field
     * starts at null.
     */
    public UserInfoBean() {
    }

    /**
     * userId and uid are separate fields with separate accessors, and nothing here copies one into
     * the other, so each must be set on its own. Both default to 0.
     */
    private long userId;
    private long uid;

    /**
     * classId is a boxed Long and may be null, while cid is a primitive long that defaults to 0.
     * Unboxing a null getClassId() into a long throws NullPointerException.
     */
    private Long classId;
    private long cid;

    /**
     * userName and uname, like className and cname, are unrelated pairs; setting one leaves the
     * other unchanged.
     */
    private String userName;
    private String uname;
    private String account;
    private String likeAccount;

    /**
     * Both password fields are stored and returned as given. Only toString masks them, printing
     * *** when a field is non-null.
     */
    private String password;
    private String passwordPlaintext;
    private String userType;
    private String realName;

    /**
     * mobile and mobileAsAccount are independent strings, and nothing here keeps them in step.
     */
    private String mobile;
    private String mobileAsAccount;
    private String relation;
    private String schoolName;

    /**
     * schoolId is a String, while classId and cid are numbers, so any comparison between school
     * and class ids needs a conversion.
     */
    private String schoolId;
    private String groupNickName;
    private String isHxUser;
    private String isManager;
    private String className;
    private String cname;

    /**
     * avatar, header and headerNum are set separately, and none of them is derived from another
     * here.
     */
    private String avatar;// 头像
    private String header;// 头像路径
    private String firstLetter;// 显示首字母
    private int realHeadFlag;
    private String sex;

    /**
     * Numeric fields such as businessType, ismain, grade, guId and groupId default to 0 when
     * unset, so 0 cannot be told apart from a missing value.
     */
    private int businessType;
    private int ismain;
    private int grade;
    private int guId;// 记录老师和学生类的id
    private int groupId;
    private int headerNum;//头像编号
    private String isMaster;

    private int groupCount;
    private int rightLevel;// 记录信息用

    /**
     * canBeMove stays false until setCanBeMove(true) is called.
     */
    private boolean canBeMove;
    private String schoolStage;//学校的学段, 1小学, 2中学
    private String isFirstLogin;

    /**
     * subject and subjects are separate strings with separate accessors, and nothing splits one
     * into the other.
     */
    private String subject;
    private String dataOrigin;

    private int colleagueCount;//同事个数
    private String isInvite;//是否邀请加入班级,1:是0:否
    //班主任字段
    private String isChargeUser;//是否是班主任
    //校级管理员标识
    private String isSchoolAdminUser;//校级管理员标识，1为是，0，2为否

    /**
     * classes, genearChilds and classesWaitApprove have no initializer, so their getters return
     * null until a setter runs. Each setter keeps the caller's list itself.
     */
    private ArrayList<ClassBean> classes;
    private ArrayList<GenearChild> genearChilds;//老师的下级

    private String subjects;//获取学科

    private String ages;//真实的年龄 (期中作业使用)

    /**
     * isChecked and isSelected are two distinct flags with their own accessors, and setting one
     * leaves the other unchanged.
     */
    private boolean isChecked;//是否选中了这一行

    private String auth;//保存所发布的作业权限 [测验权限,积累权限]

    /**
     * status, statusApproved and confirmStatus are raw strings with no validation or boolean
     * helper.
     */
    private String status;
    private String statusApproved;
    private String birthday;
    private String bugTags;

    /**
     * type is separate from userType, and nothing links the two.
     */
    private String type;

    private boolean isSelected;//此项用于班主任推送数之人员选择

    private String confirmStatus;

    private String isSignToday;

    /**
     * isTeacher is a plain boolean changed only by setTeacher. It is not derived from userType or
     * any other field.
     */
    private boolean isTeacher;

    private String helpIdStudentBatchImport;

    /**
     * studentUserId is separate from userId and uid and defaults to 0 until set.
     */
    private long studentUserId;
    /**
     * Holds null until setProtocolFlag is first called; after any call it holds "0" or the
     * non-empty value passed.
     */
    private String protocolFlag; //0 否 1 是
    /**
     * Stored and returned as given, with no defaulting, unlike protocolFlag.
     */
    private String appNoticeFlag;

    private ArrayList<ClassBean> classesWaitApprove;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRealHeadFlag() {
        return realHeadFlag;
    }

    public void setRealHeadFlag(int realHeadFlag) {
        this.realHeadFlag = realHeadFlag;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getIsmain() {
        return ismain;
    }

    public void setIsmain(int ismain) {
        this.ismain = ismain;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * Returns the boxed value, which may be null; see the unboxing rule on the field.
     */
    public Long getClassId() {
        return classId;
    }

    /**
     * Accepts null, unlike setCid, which takes a primitive.
     */
    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public int getGuId() {
        return guId;
    }

    public void setGuId(int guId) {
        this.guId = guId;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it change this bean.
     */
    public ArrayList<ClassBean> getClasses() {
        return classes;
    }

    public ArrayList<GenearChild> getGenearChilds() {
        return genearChilds;
    }

    public void setClasses(ArrayList<ClassBean> classes) {
        this.classes = classes;
    }

    public void setGenearChilds(ArrayList<GenearChild> genearChilds) {
        this.genearChilds = genearChilds;
    }

    public String getSubjects() {
        return subjects;
    }

    public void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    public String getGroupNickName() {
        return groupNickName;
    }

    public void setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
    }

    public String getIsManager() {
        return isManager;
    }

    public void setIsManager(String isManager) {
        this.isManager = isManager;
    }

    public String getIsHxUser() {
        return isHxUser;
    }

    public void setIsHxUser(String isHxUser) {
        this.isHxUser = isHxUser;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getIsMaster() {
        return isMaster;
    }

    public void setIsMaster(String isMaster) {
        this.isMaster = isMaster;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getRightLevel() {
        return rightLevel;
    }

    public void setRightLevel(int rightLevel) {
        this.rightLevel = rightLevel;
    }

    public boolean isCanBeMove() {
        return canBeMove;
    }

    public void setCanBeMove(boolean canBeMove) {
        this.canBeMove = canBeMove;
    }

    public String getAges() {
        return ages;
    }

    public void setAges(String ages) {
        this.ages = ages;
    }

    public int getHeaderNum() {
        return headerNum;
    }

    public void setHeaderNum(int headerNum) {
        this.headerNum = headerNum;
    }

    public String getSchoolStage() {
        return schoolStage;
    }

    public void setSchoolStage(String schoolStage) {
        this.schoolStage = schoolStage;
    }

    public String getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(String isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDataOrigin() {
        return dataOrigin;
    }

    public void setDataOrigin(String dataOrigin) {
        this.dataOrigin = dataOrigin;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordPlaintext() {
        return passwordPlaintext;
    }

    public void setPasswordPlaintext(String passwordPlaintext) {
        this.passwordPlaintext = passwordPlaintext;
    }

    public String getLikeAccount() {
        return likeAccount;
    }

    public void setLikeAccount(String likeAccount) {
        this.likeAccount = likeAccount;
    }

    public int getColleagueCount() {
        return colleagueCount;
    }

    public void setColleagueCount(int colleagueCount) {
        this.colleagueCount = colleagueCount;
    }

    public String getIsChargeUser() {
        return isChargeUser;
    }

    public void setIsChargeUser(String isChargeUser) {
        this.isChargeUser = isChargeUser;
    }

    public String getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(String isInvite) {
        this.isInvite = isInvite;
    }

    public String getIsSchoolAdminUser() {
        return isSchoolAdminUser;
    }

    public void setIsSchoolAdminUser(String isSchoolAdminUser) {
        this.isSchoolAdminUser = isSchoolAdminUser;
    }

    /**
     * Bean-style pair for the isChecked field: the reader is isChecked() and the writer is
     * setChecked(boolean).
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The parameter is named checked, so the assignment to isChecked needs no this prefix.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMobileAsAccount() {
        return mobileAsAccount;
    }

    public void setMobileAsAccount(String mobileAsAccount) {
        this.mobileAsAccount = mobileAsAccount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusApproved() {
        return statusApproved;
    }

    public void setStatusApproved(String statusApproved) {
        this.statusApproved = statusApproved;
    }

    public String getBugTags() {
        return bugTags;
    }

    public void setBugTags(String bugTags) {
        this.bugTags = bugTags;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    /**
     * Bean-style reader for the isSelected flag; it is unrelated to isChecked.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(String confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    /**
     * Returns the flag set by setTeacher, which is false by default.
     */
    public boolean isTeacher() {
        return isTeacher;
    }

    public void setTeacher(boolean teacher) {
        isTeacher = teacher;
    }

    public ArrayList<ClassBean> getClassesWaitApprove() {
        return classesWaitApprove;
    }

    public void setClassesWaitApprove(ArrayList<ClassBean> classesWaitApprove) {

        this.classesWaitApprove = classesWaitApprove;
    }

    public String getHelpIdStudentBatchImport() {
        return helpIdStudentBatchImport;
    }

    public void setHelpIdStudentBatchImport(String helpIdStudentBatchImport) {
        this.helpIdStudentBatchImport = helpIdStudentBatchImport;
    }

    /**
     * Only the exact text "1" gives true, so "0", "2" and null all give false, in line with the
     * field comment that 0 and 2 mean no. Calling equals on the literal avoids a
     * NullPointerException when the field is null.
     */
    public boolean isSchoolAdmin() {
        return "1".equals(isSchoolAdminUser);
    }

    public String getIsSignToday() {
        return isSignToday;
    }

    public void setIsSignToday(String isSignToday) {
        this.isSignToday = isSignToday;
    }

    public long getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(long studentUserId) {
        this.studentUserId = studentUserId;
    }

    /**
     * Returns null if setProtocolFlag has never been called, because the field has no initializer.
     */
    public String getProtocolFlag() {
        return protocolFlag;
    }

    public String getAppNoticeFlag() {
        return appNoticeFlag;
    }

    public void setAppNoticeFlag(String appNoticeFlag) {
        this.appNoticeFlag = appNoticeFlag;
    }

    /**
     * Normalizes the flag. TextUtils.isEmpty is true for both null and "", so either one stores
     * "0". For example, setProtocolFlag(null) and setProtocolFlag("") leave "0",
     * setProtocolFlag("1") leaves "1", and " " is not empty, so it is kept as is.
     */
    public void setProtocolFlag(String protocolFlag) {
        if (TextUtils.isEmpty(protocolFlag)) {
            this.protocolFlag = "0";
        }else {
            this.protocolFlag = protocolFlag;
        }
    }

    /**
     * Builds a one-line dump of every field except appNoticeFlag. The two password fields print as
     * *** when non-null and as 'null' when null, so their text never appears. Every other field
     * prints as stored, and the lists print through their elements' own toString.
     */
    @Override
    public String toString() {
        // Fields are concatenated by hand in a fixed order, so a new field appears in the dump
        // only when it is added here.
        return "UserInfoBean{" +
                "userId=" + userId +
                ", uid=" + uid +
                ", classId=" + classId +
                ", cid=" + cid +
                ", userName='" + userName + '\'' +
                ", uname='" + uname + '\'' +
                ", account='" + account + '\'' +
                ", likeAccount='" + likeAccount + '\'' +
                ", password='" + (password == null ? null : "***") + '\'' +
                ", passwordPlaintext='" + (passwordPlaintext == null ? null : "***") + '\'' +
                ", userType='" + userType + '\'' +
                ", realName='" + realName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", mobileAsAccount='" + mobileAsAccount + '\'' +
                ", relation='" + relation + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", schoolId='" + schoolId + '\'' +
                ", groupNickName='" + groupNickName + '\'' +
                ", isHxUser='" + isHxUser + '\'' +
                ", isManager='" + isManager + '\'' +
                ", className='" + className + '\'' +
                ", cname='" + cname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", firstLetter='" + firstLetter + '\'' +
                ", realHeadFlag=" + realHeadFlag +
                ", sex='" + sex + '\'' +
                ", businessType=" + businessType +
                ", ismain=" + ismain +
                ", grade=" + grade +
                ", guId=" + guId +
                ", groupId=" + groupId +
                ", headerNum=" + headerNum +
                ", isMaster='" + isMaster + '\'' +
                ", header='" + header + '\'' +
                ", groupCount=" + groupCount +
                ", rightLevel=" + rightLevel +
                ", canBeMove=" + canBeMove +
                ", schoolStage='" + schoolStage + '\'' +
                ", isFirstLogin='" + isFirstLogin + '\'' +
                ", subject='" + subject + '\'' +
                ", dataOrigin='" + dataOrigin + '\'' +
                ", colleagueCount=" + colleagueCount +
                ", isInvite='" + isInvite + '\'' +
                ", isChargeUser='" + isChargeUser + '\'' +
                ", classes=" + classes +
                ", classesWaitApprove=" + classesWaitApprove +
                ", genearChilds=" + genearChilds +
                ", subjects='" + subjects + '\'' +
                ", ages='" + ages + '\'' +
                ", isSchoolAdminUser='" + isSchoolAdminUser + '\'' +
                ", isChecked=" + isChecked +
                ", auth='" + auth + '\'' +
                ", status='" + status + '\'' +
                ", statusApproved='" + statusApproved + '\'' +
                ", birthday='" + birthday + '\'' +
                ", bugTags='" + bugTags + '\'' +
                ", type='" + type + '\'' +
                ", isSelected=" + isSelected +
                ", confirmStatus='" + confirmStatus + '\'' +
                ", isSignToday='" + isSignToday + '\'' +
                ", isTeacher=" + isTeacher +
                ", studentUserId=" + studentUserId +
                ", helpIdStudentBatchImport='" + helpIdStudentBatchImport + '\'' +
                ", protocolFlag='" + protocolFlag + '\'' +
                '}';
    }

    /**
     * Static accessor for the fixed serialVersionUID, so it returns 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
