/*
 * Holds string event IDs as public static fields, grouped by the screen they are used on. It also
 * holds a list of share targets that a static initializer builds once, when the class is loaded.
 * Each entry in that list is a map with a text label under "shareText" and a drawable resource ID
 * under "shareImage". Code that uses the list reads those two keys by name, so renaming a key here
 * breaks every reader.
 */
package com.up360.teacher.android.config;

import com.up360.teacher.android.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UmengIdConstants {

    /**
     * None of these fields is final, so a read returns whatever value was last assigned to it.
     */
    public static String UMENG_ADD = "Add";
    // 聊聊页面的IDs(contacts_page)
    public static String UMENG_ADD_FRIEND = "AddFriend"; // 添加朋友
    public static String UMENG_CONTACTS = "Contacts";; // 通讯录
    public static String UMENG_ADD_FRIENDS = "AddFriends"; // 添加朋友
    public static String UMENG_CLASS_CONTACTS = "ClassContacts"; // 班级通讯录
    public static String UMENG_FRIENDS = "Friends"; // 好友列表
    public static String UMENG_INVITE_FRIENDS = "InviteFriends"; // 邀请朋友
    public static String UMENG_HAPPY_GROWING = "HappyGrowing"; // 开心成长
    public static String UMENG_FMILY_KNOWLEDGE = "FamilyKnowledge"; // 家教知识
    public static String UMENG_PATRIARCH_SCHOOL = "PatriarchSchool"; // 家长学校
    public static String UMENG_SCHOOL_CONNECTION = "School_Connection"; // 学校联播
    //聊天界面
    public static String UMENG_TO_ASSIGNMENGTS_TIME = "ToAssignmentsTime"; // 发布提交截止时间
    public static String UMENG_PUBLISH = "Publish"; // 发布
    public static String UMENG_ATTACHMENTS = "Attachments"; // 附件
    public static String UMENG_COMPLETED_STUDENT = "CompletedStudent"; // 已完成学生
    public static String UMENG_NO_COMPLETED_STUDENT = "NoCompletedStudent"; // 未完成学生
    public static String UMENG_CHECK_HOMEWORK_ITEM = "CheckHomeworkItem"; // 检查作业项目
    public static String UMENG_CHECK_HOMEWORK_FINISH = "CheckHomeworkFinish"; // 检查完成作业
    public static String UMENG_CHAT_INTERFACE = "ChatInterface"; // 聊天界面
    public static String UMENG_NOTIFICATION_CLASS = "NotificationClass"; // 通知 班级
    public static String UMENG_SEND_NOTIFICATION = "SendNotification"; // 发送通知
    public static String UMENG_NO_REMINDER = "NoReminder"; // 不在提醒
    public static String UMENG_ALL_REMINDERS = "AllReminders"; // 全部提醒
    public static String UMENG_IMMEDIATELY_ARRANGED = "ImmediatelyArranged"; // 立即布置
    public static String UMENG_GROUP_BULLETIN = "GroupBulletin"; // 群公告
    public static String UMENG_GROUP_OPERATIONS = "GroupOperations"; // 群操作
    public static String UMENG_TO_CLOSE_TIME = "ToCloseTime"; // 设置截止时间
    public static String UMENG_IS_PHOTOS = "IsPhotos"; // 照片
    public static String UMENG_JOB_COMPLETE = "JobComplete"; // 作业完成情况
    public static String UMENG_HOMEWORK_DETAIL = "HomeworkDetail"; // 作业明细
    public static String UMENG_VIEW_HORIZON = "ViewHorizon"; // 查看视野
    public static String UMENG_ASSIGNMENT = "Assignment"; // 布置作业
    public static String UMENG_OPERATING_ARRANGEMENT = "OperatingArrangement"; // 启动布置
    public static String UMENG_CHECK_PHOTOS = "CheckPhotos";// 查看照片
    public static String UMENG_FINISH_ASSIGNMENTS = "FinishAssignments"; // 完成布置
    public static String UMENG_CHECK_JOB_COMPLETE = "CheckJobComplete"; // 检查作业完成情况
    public static String UMENG_CREATE_CUSTOM_GROUP = "CreateCustomGroup"; // 创建自定义群
    public static String UMENG_CREATE_CLASS_GROUP = "CreateClassGroup"; // 创建班级群
    // 群信息
    public static String UMENG_GROUP_INFORMATION = "GroupInformation"; // 群信息
    public static String UMENG_JOIN_GROUP = "JionGroup"; // 加入群聊
    public static String UMENG_GROUP_CHAT = "GroupChat"; // 群聊
    // 搜索页面 SelectChat
    public static String UMENG_SELECT_CHAT = "SelectChat"; // 选择聊天
    // 聊天页面
    public static String UMENG_ARTICLE_DETAIL = "ArticleDetail"; //  文章详情
    public static String UMENG_CALL = "Call"; // 呼叫
    public static String UMENG_CLASS_NUMBER = "ClassNumber"; // 班级账号
    public static String UMENG_WHISPER = "Whisper";
    public static String UMENG_TODAY_HOMEWORK = "TodayHomework"; // 今日作业
    public static String UMENG_CLASSES = "Classes"; // 班级
    public static String UMENG_FORWARD = "Forward"; // 转发
    public static String UMENG_ADD_COMMENTS = "AddComments"; // 添加评论
    // 分享页面的数据 （ShareToShowActivity）
    public static String UMENG_QUERY = "Query"; // 查询
    public static String UMENG_CANCLE = "Cancle"; // 取消
    public static String UMNEG_COLLECT = "Collect";
    /**
     * Starts empty and receives its four entries in the static block below; it is public and
     * mutable, so other code can still add or remove entries.
     */
    public static List<Map<String, Object>> shareMapList = new ArrayList<Map<String, Object>>();

    /**
     * 封装用户分享给QQ、QQ空间、微信朋友、朋友圈的数据
     */
    static {
        // Each index from 0 to 3 picks exactly one target, so list position i always matches
        // branch i. Reordering the branches reorders the list.
        for (int i = 0; i < 4; i++) {
            Map<String, Object> map = new HashMap<>();
            if (i == 0) {
                map.put("shareText", "QQ");
                // The drawable ID is an int that is boxed into the Object value, so readers must
                // cast it back to Integer.
                map.put("shareImage", R.drawable.share_qq);
            } else if (i == 1) {
                map.put("shareText", "微信");
                map.put("shareImage", R.drawable.share_weixin);
            } else if (i == 2) {
                map.put("shareText", "QQ空间");
                map.put("shareImage", R.drawable.share_qzone);
            } else if (i == 3) {
                map.put("shareText", "朋友圈");
                map.put("shareImage", R.drawable.share_weixin_circle);
            }
            // The static block runs once per class load, so this adds four maps in total.
            UmengIdConstants.shareMapList.add(map);
        }
    }
}
