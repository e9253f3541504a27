/*
 * Records user-behaviour events locally and uploads them in batches. EVENT_ and NAME_ constants
 * pair an event id with a readable label for each tracked action. reportEvent appends
 * "eventId,businessId,time,name" to a '#'-separated string in shared preferences. Once 50 or more
 * records are stored, it parses them into Behavior objects, sends the list through
 * RequestMode.reportEvents and clears the stored string. The static helpers are created lazily
 * with the first caller's Context and reused afterwards, and synchronized keeps concurrent appends
 * from overwriting each other.
 */
package com.up360.teacher.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.up360.teacher.android.network.RequestMode;
import com.up360.teacher.android.network.ResponseMode;

import java.io.Serializable;
import java.util.ArrayList;

public class OperationUtil {

    // 管理班级
    public static final String EVENT_CLASS_MANAGE_ADD_STUDENT = "event_classmanage_add_student";
    public static final String NAME_CLASS_MANAGE_ADD_STUDENT = "班级管理_单个添加学生点击";

    public static final String EVENT_CLASS_MANAGE_IMPORT_STUDENTS = "event_classmanage_import_students";
    public static final String NAME_CLASS_MANAGE_IMPORT_STUDENTS = "班级管理_批量导入学生点击";

    public static final String EVENT_CLASS_MANAGE_CUSTOM_SERVICE = "event_classmanage_custom_service";
    public static final String NAME_CLASS_MANAGE_CUSTOM_SERVICE = "班级管理_在线客服点击";
    // 班级邀请功能
    public static final String EVENT_SHARE_CLASS_MANAGE_INVITE_STUDENT = "event_share_classmanage_invite_student";
    public static final String NAME_SHARE_CLASS_MANAGE_INVITE_STUDENT = "班级管理_邀请学生";

    public static final String EVENT_SHARE_CLASS_MANAGE_INVITE_TEACHER = "event_share_classmanage_invite_teacher";
    public static final String NAME_SHARE_CLASS_MANAGE_INVITE_TEACHER = "班级管理_邀请老师";

    public static final String EVENT_SHARE_INVITE_TEACHER = "event_share_invite_teacher";
    public static final String NAME_SHARE_INVITE_TEACHER = "邀请_邀请老师";

    // 作业分享

    //EVENT_SHARE_HW_ENGLISH_REPORT(口语作业)
    public static final String EVENT_SHARE_HW_ENGLISH_REPORT = "event_share_hw_english_report";
    public static final String NAME_SHARE_HW_ENGLISH_REPORT = "口语作业_作业报告";

    //EVENT_SHARE_HW_ENGLISH_STUDENT(口语作业)
    public static final String EVENT_SHARE_HW_ENGLISH_STUDENT = "event_share_hw_english_student";
    public static final String NAME_SHARE_HW_ENGLISH_STUDENT = "口语作业_单个学生分享";

    //EVENT_SHARE_HW_MICROLECTURE_REPORT(同步微课)
    public static final String EVENT_SHARE_HW_MICROLECTURE_REPORT = "event_share_hw_microlecture_report";
    public static final String NAME_SHARE_HW_MICROLECTURE_REPORT = "同步微课_作业报告";

    //EVENT_SHARE_HW_CN_WORD_REPORT(识字作业)
    public static final String EVENT_SHARE_HW_CN_WORD_REPORT = "event_share_hw_cn_word_report";
    public static final String NAME_SHARE_HW_CN_WORD_REPORT = "识字作业_作业报告";

    //EVENT_SHARE_HW_ONLINE_REPORT(同步练习)
    public static final String EVENT_SHARE_HW_ONLINE_REPORT = "event_share_hw_online_report";
    public static final String NAME_SHARE_HW_ONLINE_REPORT = "同步练习_作业报告";

    //EVENT_SHARE_HW_MENTAL_REPORT(口算练习)
    public static final String EVENT_SHARE_HW_MENTAL_REPORT = "event_share_hw_mental_report";
    public static final String NAME_SHARE_HW_MENTAL_REPORT = "口算练习_作业报告";

    //EVENT_SHARE_HW_READ_REPORT(课文朗读)
    public static final String EVENT_SHARE_HW_READ_REPORT = "event_share_hw_read_report";
    public static final String NAME_SHARE_HW_READ_REPORT = "课文朗读_作业报告";

    //EVENT_SHARE_HW_READ_STUDENT(课文朗读)
    public static final String EVENT_SHARE_HW_READ_STUDENT = "event_share_hw_read_student";
    public static final String NAME_SHARE_HW_READ_STUDENT = "课文朗读_单个学生分享";

    //EVENT_SHARE_HW_OFFLINE_STUDENT(线下练习)
    public static final String EVENT_SHARE_HW_OFFLINE_STUDENT = "event_share_hw_offline_student";
    public static final String NAME_SHARE_HW_OFFLINE_STUDENT = "线下练习_单个学生分享";

    //EVENT_SHARE_HOMEWORK_LIST（作业单）
    public static final String EVENT_SHARE_HOMEWORK_LIST = "event_share_homework_list";
    public static final String NAME_SHARE_HOMEWORK_LIST = "作业体系_作业单";

    /**
     * Static, so each is built once from the Context of the first reportEvent call and kept for
     * the life of the class.
     */
    private static SharedPreferencesUtils mSPU;
    private static RequestMode mRequestMode;

    public synchronized static void reportEvent(Context context, String name, String eventId, String businessId) {
        if (mRequestMode == null) {
            // Built with an anonymous ResponseMode that overrides nothing.
            mRequestMode = new RequestMode(context, new ResponseMode() {
            });
        }
        if (mSPU == null) {
            mSPU = new SharedPreferencesUtils(context);
        }
        String behaviorRecord = mSPU.getStringValues("user_behavior_record");
        // For example, the record "event_share_invite_teacher,12345,<millis>,邀请_邀请老师". A
        // businessId or name containing ',' or '#' will split into a different shape later.
        String behaviorStr = eventId + "," + businessId + "," + System.currentTimeMillis() + "," + name;
        // The first record is stored bare, and each later one is prefixed with '#', so splitting
        // on '#' recovers one entry per call.
        if (TextUtils.isEmpty(behaviorRecord)) {
            behaviorRecord = behaviorStr;
        } else {
            behaviorRecord += "#" + behaviorStr;
        }
        UPUtility.loge("devuser", "user behavior: " + behaviorStr);

        // Saved before the threshold check, so the record persists even when no upload happens.
        mSPU.putStringValues("user_behavior_record", behaviorRecord);

        // 累计满50条记录后批量上报并清空
        if (!TextUtils.isEmpty(behaviorRecord)) {
            String[] behaviors = behaviorRecord.split("#");
            // For example, with 49 records already stored, the 50th call produces 50 parts, all of
            // them are uploaded and the store is reset.
            if (behaviors.length >= 50) {
                String[] itemDetails;
                ArrayList<Behavior> bList = new ArrayList<>();
                for (int i = 0; i < behaviors.length; i++) {
                    itemDetails = behaviors[i].split(",");
                    // Only parts that split into exactly four fields become Behavior objects, and
                    // the rest are skipped without notice.
                    if (itemDetails.length == 4) {
                        Behavior b = new Behavior();
                        b.setEventId(itemDetails[0]);
                        b.setBusinessId(itemDetails[1]);
                        b.setClientTime(itemDetails[2]);
                        b.setName(itemDetails[3]);
                        bList.add(b);
                    }
                }
                mRequestMode.reportEvents(bList);
                // The store is cleared as soon as reportEvents returns. Nothing here waits for or
                // checks the result of the upload.
                mSPU.putStringValues("user_behavior_record", "");
            }
        }
    }

    /**
     * A serializable holder for one parsed record. clientTime keeps the millisecond timestamp as a
     * string.
     */
    public static class Behavior implements Serializable {
        String eventId;
        String businessId;
        String clientTime;
        String name;

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public String getClientTime() {
            return clientTime;
        }

        public void setClientTime(String clientTime) {
            this.clientTime = clientTime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
