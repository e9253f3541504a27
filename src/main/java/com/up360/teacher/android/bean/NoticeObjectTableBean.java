/*
 * Stores one notice as a row of the xUtils table notice_object and as a Serializable object,
 * mostly through plain getters and setters. setSendTime and setUpdateTime parse their text with
 * the shared DateShowUtils.sdf parser and keep both the raw string and its epoch-millisecond
 * value, so the long fields can be used for ordering and comparison. The millisecond fields also
 * have their own setters, which change only the long. Many fields matter only for certain
 * noticeType and noticeSubType values, as their notes say.
 */
package com.up360.teacher.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;
import com.up360.teacher.android.utils.DateShowUtils;

import java.io.Serializable;
import java.text.ParseException;

/**
 * 公告数据类bean
 */
@Table(name = "notice_object")
public class NoticeObjectTableBean extends EntityBase implements Serializable{
    /*===========================后台返回=======================================*/
    private long noticeId;
    /**
     * No serialVersionUID is declared, so Java derives one from the class structure, and adding or
     * removing fields changes it.
     */
    private int noticeType;   // 1-发布作业, 2-发送消息, 3-收到消息, 4-系统消息
    private int noticeSubType;//noticeType=1 1-语文，2-数学，3-英语 ; noticeType=2 1-群发消息, 2-直接消息  noticeType=4 1-新消息
    private int status;  //1- 未读 2-已读 3-已回复 在通知中为  1待确认  2已确认
    private String content;//noticeSubType=4 的系统消息显示内容
    private String confirmStatus;// 0-没有确认操作, 1-点击确认, 2-点击加入班级 本地用的确认状态
    private String senderAvatar;
    private String senderRealName;
    private String title;
    private String noticeJson;//翻译的通知消息，用于提交webview

    //noticeType=4时使用
    private String systemType; //notice_sub_type=2 系统消息，班直，联系客服，小助手不能点击，
    //邀请通知时 holiday_invite：孩子放假邀请    work_invite：课后学邀请   campaign_invite：活动邀请   student_coupon_invite：红包邀请   time_invite：会用邀请 holiday_opt_letter：领袖计划  student_invite：家长联盟'
    //课代表 holiday_opt_letter：领袖通讯  新课消息。    changer班代     'award_letter': '奖励信','campaign_letter':活动通知
    //名字领奖勋章，发金币，时间截获取红包，活动信息，升级提示

    private String systemMsgType;// 新课, 提醒, 换班, 阅读, 活动, 文件, 同步数据,
    /**
     * Each time is kept twice: once as the received text, and once as epoch milliseconds that the
     * matching string setter fills in.
     */
    private String updateTime;
    private long updateTimeMilliSecond;
    private String sendTime;//时间
    private long sendTimeMilliSecond;

    //按钮的显示
    private String buttonName;

    /*在变身老师消息中使用*/
    private long businessId; //notice_sub_type=0 作业ID,对应notice_sub_type的1,2,3类型（noticeStatus==1，为作业ID，）

    /*在作业消息中使用*/
    private String homeworkType;//布置 1- 一句句子, 2-课文朗读, 3-课文背诵, 4-例文诵, 5-口语交际, 6-综合目能,7-积累阅读，8-数学课后测，9-练习册作业, 10-作文，12-同步阅读
    private String homeworkStatus;// noticeSubType=3 批让 1-批改, noticeSubType=1 布置 10-语数英, 11-同步阅读//
    private String homeworkEndTime;//noticeType=1 或,noticeType=3  homeworkEndTime是老师截止时间，noticeSubType=1 布置homeworkEndTime是截止时间
    private int allRecvCnt;// noticeType=1 该作业通知下，所有的人（包含老师班主任） 总数量
    /*消息中的老师名字，不是作业通知，则还需要显示学生相关信息*/
    private String studentInfo;

    //新消息中使用,自己定义添加的type字段
    private String type;

    /**
     * Plain long with no note; it reads 0 until setUserId is called.
     */
    private long userId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNoticeJson() {
        return noticeJson;
    }

    public void setNoticeJson(String noticeJson) {
        this.noticeJson = noticeJson;
    }

    public long getSendTimeMilliSecond() {
        return sendTimeMilliSecond;
    }

    /**
     * Sets only the long. sendTime is left as it was, so after this call the two fields may hold
     * different moments.
     */
    public void setSendTimeMilliSecond(long sendTimeMilliSecond) {
        this.sendTimeMilliSecond = sendTimeMilliSecond;
    }

    public long getUpdateTimeMilliSecond() {
        return updateTimeMilliSecond;
    }

    /**
     * Sets only the long. updateTime is left unchanged, the same as with setSendTimeMilliSecond.
     */
    public void setUpdateTimeMilliSecond(long updateTimeMilliSecond) {
        this.updateTimeMilliSecond = updateTimeMilliSecond;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        // The text is parsed before it is stored. If parsing throws ParseException, the stack
        // trace is printed and sendTimeMilliSecond keeps its earlier value (0 if it was never
        // set), while sendTime still takes the new text.
        try {
            this.sendTimeMilliSecond = DateShowUtils.sdf.parse(sendTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.sendTime = sendTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {

        // Same order as setSendTime: updateTimeMilliSecond is taken from the parse, or stays
        // unchanged when the parse fails, and only then is updateTime stored.
        try {
            updateTimeMilliSecond = DateShowUtils.sdf.parse(updateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.updateTime = updateTime;
    }

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getNoticeSubType() {
        return noticeSubType;
    }

    public void setNoticeSubType(int noticeSubType) {
        this.noticeSubType = noticeSubType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(String confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getSenderRealName() {
        return senderRealName;
    }

    public void setSenderRealName(String senderRealName) {
        this.senderRealName = senderRealName;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getSystemMsgType() {
        return systemMsgType;
    }

    public void setSystemMsgType(String systemMsgType) {
        this.systemMsgType = systemMsgType;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public String getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(String homeworkType) {
        this.homeworkType = homeworkType;
    }

    public String getHomeworkStatus() {
        return homeworkStatus;
    }

    public void setHomeworkStatus(String homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
    }

    public String getHomeworkEndTime() {
        return homeworkEndTime;
    }

    public void setHomeworkEndTime(String homeworkEndTime) {
        this.homeworkEndTime = homeworkEndTime;
    }

    public int getAllRecvCnt() {
        return allRecvCnt;
    }

    public void setAllRecvCnt(int allRecvCnt) {
        this.allRecvCnt = allRecvCnt;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStudentInfo() {
        return studentInfo;
    }

    public void setStudentInfo(String studentInfo) {
        this.studentInfo = studentInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
