/*
 * Holds one user record: login credentials, identity and profile details, school and class, group
 * membership, and several role and status flags. It has only getters and setters and no logic. The
 * @Table annotation names the xUtils database table UserInfoBeans, and the class extends
 * EntityBase. Most yes/no flags are stored as Strings, so callers compare text values, and they
 * stay null when absent. Counts and levels are ints that default to 0. Serializing a record also
 * serializes the nested lists and map, so their elements and implementations must themselves be
 * Serializable.
 */
package com.up360.teacher.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Table(name="UserInfoBeans")
public class UserInfoBeans extends EntityBase implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Held independently of avatar below. Setting one leaves the other unchanged.
	 */
	private String header;//老师头像
	private String account;
	/**
	 * Kept beside passwordPlaintext. Nothing here derives one from the other or keeps the two in
	 * step.
	 */
	private String password;
	private String passwordPlaintext;
	
	/**
	 * An int, while userId is a long, so guId cannot hold values beyond the int range.
	 */
	private int guId;
	private long userId;
	private String userName;
	private String userType;
	private String sex;
	private String avatar; //头像
	private int realHeadFlag;
	private String mobile;
	private int businessType;
	private String firstLetter;
	private String realName;
	private int ismain;
	private String relation;
	private String schoolName;
	private String className;
	private int grade;
	/**
	 * Boxed, so getClassId returns null until a value is set, unlike the int grade, which defaults
	 * to 0.
	 */
	private Long classId;
	/**
	 * Declared as the List interface. Serializing the record succeeds only if the list actually
	 * assigned is itself serializable.
	 */
	private List<String> ages;
	private String isHxUser;
	private String likeAccount;
	private String subject;
	private String dataOrigin;
	/**
	 * Held apart from the single subject String. Neither value is derived from the other, and the
	 * same serialization rule as for ages applies to the assigned map.
	 */
	private Map<String,String> subjects;
	private String schoolStage;
	
	public String getHeader() {
        return header;
    }
    public void setHeader(String header) {
        this.header = header;
    }
	
	/**
	 * A null list is serialized as null. Otherwise every ClassBean element must be serializable
	 * for the record to serialize.
	 */
	private ArrayList<ClassBean> classes;
	//管理员
	private String isManager;
	/**
	 * Like isManager, this and the three flags below are Strings that stay null until set. Any
	 * textual value is accepted as given.
	 */
	private String isSchoolAdminUser;
	private String isChargeUser;
	private String isInvite;
	private String isMaster;
	private int groupId;
	private String groupNickName;
	private int groupCount;
	private int rightLevel;
	/**
	 * A primitive boolean, so it reads false until set, unlike the String flags above, which read
	 * null.
	 */
	private boolean canBeMove;
	/**
	 * Every GenearChild element must be serializable for this record to serialize.
	 */
	private ArrayList<GenearChild> genearChilds;
	private String mobileAsAccount;
	private int colleagueCount;
	
	/**
	 * Both status fields are free-form Strings, set and read independently of each other.
	 */
	private String status;
	private String statusApproved;
	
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
    public Long getClassId() {
        return classId;
    }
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
     * Static accessor that always returns the serialization version constant, 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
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
    public Map<String,String> getSubjects() {
        return subjects;
    }
    public void setSubjects(Map<String,String> subjects) {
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
    public List<String> getAges() {
        return ages;
    }
    public void setAges(List<String> ages) {
        this.ages = ages;
    }
    /**
     * Declared among the methods, but it is an ordinary instance field that defaults to 0. It is
     * unrelated to the header String.
     */
    private int headerNum;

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
    
    /**
     * Stored as a String, not a boolean, so callers test its text value and must allow for null.
     */
    private String isFirstLogin;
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
    /**
     * Kept as a String, while classId is a Long, so school ids are compared as text.
     */
    private String schoolId;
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
     * The getter is isChecked and the setter is setChecked, so bean tools see this as a property
     * named checked.
     */
    private boolean isChecked;
    private String auth;
    /**
     * Stored as plain text. Nothing here parses or validates its format.
     */
    private String birthday;
    public boolean isChecked() {
        return isChecked;
    }
    
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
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
    
    /**
     * Separate from both account and mobile. Setting either of those leaves this value unchanged.
     */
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
	
}
