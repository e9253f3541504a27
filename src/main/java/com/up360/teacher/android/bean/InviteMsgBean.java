/*
 * Holds one friend-invitation record as a row of the xUtils table inviteMsg and as a Serializable
 * object, mostly through plain getters and setters over string-coded flags. The only logic is
 * getMessageSatus, which reads isMySelf, isAccept and userName from a passed bean and builds the
 * line of text shown for that invitation. Both isMySelf and isAccept must be set before that call,
 * since they are compared with equals.
 */
package com.up360.teacher.android.bean;

import com.lidroid.xutils.cache.entity.EntityBase;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 邀请消息实体类
 */
@Table(name = "inviteMsg")
public class InviteMsgBean extends EntityBase implements Serializable {
    /**
     * Fixed at 1 so serialized instances stay readable while the class changes in compatible ways.
     */
    private static final long serialVersionUID = 1L;
    private String userId; // 用户Id
    private String userName; //用户名
    private String userType; // 用户类型（1:学生;2:家长;3:老师）
    private String realName; // 用户的真实名字
    private String mobile; // 移动电话
    private String avatar; // 用户头像
    private String sex; // 性别（1:男;2:女;）
    private String isMySelf;   // 是否是用户本人（1：是  0：不是）
    private String isRead;  // 是否显示小红点（1：显示 0：不显示）
    private String isAccept;  // 是否接受（1：接受 2：拒绝0：未选择）

    private String status;//本地状态（1:选择接受 2：选择不接受 5：完成接受未读  6：完成不接受不为读 0：等待）


    private String isfrom; // 好友来源
    private long insertTime;// 加入数据库时间
    private String comes; // 好友分类（1：加为好友2:接受好友3：被少好友4：好友）
    private String reason; // 备注


    public String getIsRead() {
        return isRead;
    }

    public String getIsAccept() {
        return isAccept;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setIsAccept(String isAccept) {
        this.isAccept = isAccept;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public String getIsfrom() {
        return isfrom;
    }

    public void setIsfrom(String isfrom) {
        this.isfrom = isfrom;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getComes() {
        return comes;
    }

    public void setComes(String comes) {
        this.comes = comes;
    }

    /**
     * Picks the text by who sent the request and by its answer code, reading only the passed user
     * and never this instance. getIsMySelf() and getIsAccept() must be non-null or equals throws.
     * A code with no branch returns an empty string: a request the user sent (isMySelf "1") with
     * isAccept "0" gives "". Example: isMySelf "0", isAccept "0" and userName "A" give "A"
     * followed by the asks-to-add-you-as-friend text.
     */
    public String getMessageSatus(String uId, InviteMsgBean user) {
        String sta = "";
        // isMySelf "1" means the current user sent the request, so the other side's answer is
        // reported. Any other value, including "0", takes the else branch and reports the current
        // user's own answer.
        if (user.getIsMySelf().equals("1")) {// 自己发起的请求
            if (user.getIsAccept().equals("1")) {
                sta = user.getUserName() + "同意了你的请求";
            } else if (user.getIsAccept().equals("2")) {
                sta = user.getUserName() + "拒绝了你的请求";
            }
        } else { // 对方发起的请求
            if (user.getIsAccept().equals("1")) {
                sta = "您已经同意了" + user.getUserName() + "的好友请求";
            } else if (user.getIsAccept().equals("2")) {
                sta = "您已经拒绝了" + user.getUserName() + "的好友请求";
            } else if (user.getIsAccept().equals("0")) {
                sta = user.getUserName() + "请求加你为好友";
            }
        }
        return sta;
    }

    public String getIsMySelf() {
        return isMySelf;
    }

    public void setIsMySelf(String isMySelf) {
        this.isMySelf = isMySelf;
    }
}
