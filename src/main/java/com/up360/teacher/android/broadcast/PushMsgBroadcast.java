/*
 * Receives push-service callbacks and turns them into app actions. On a successful bind it saves
 * the channel id and push user id to shared preferences. When a notification arrives it sends a
 * broadcast asking notice lists to refresh. When a notification is clicked it parses the custom
 * content into a NoticeBean and opens the screen for its notice type, or for type 98 posts a local
 * notification instead. The tag, unbind and message callbacks do nothing.
 */
package com.up360.teacher.android.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.up360.teacher.android.activity.ui.MainActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.FJionClassCheckActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.notice.FActivityNoticeListActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.notice.FClassNoticeListActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.notice.FUp360NoticeListActivity;
import com.up360.teacher.android.activity.ui.parentschool.ParentsSchoolDetailActivity;
import com.up360.teacher.android.bean.NoticeBean;
import com.up360.teacher.android.utils.NotificationUtils;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import com.up360.teacher.android.utils.Utils;

import java.util.List;

public class PushMsgBroadcast extends PushMessageReceiver {
    public PushMsgBroadcast() {
        super();
    }

    /**
     * Both helpers are created again inside the callbacks that use them, so nothing is carried
     * from one callback to the next.
     */
    private NotificationUtils notificationUtils;
    private SharedPreferencesUtils sharedPreferencesUtils;

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId,
                       String channelId, String requestId) {

        // The toast appears only when both network checks fail. The method does not return there,
        // so ids are still saved when the bind succeeded.
        if (!Utils.isNetworkAvailable(context) && !Utils.isWiFiActive(context)) {
            Toast.makeText(context, "检测不到网络，无法连接到向上网", Toast.LENGTH_SHORT).show();
        }
        //=====================获取百度推送的appChannelId和userId==================
        sharedPreferencesUtils = new SharedPreferencesUtils(context);
        // An errorCode of 0 means the bind succeeded; any other code stores nothing. A null id
        // leaves whatever value was stored before under that key.
        if (errorCode == 0) {
            if (channelId != null) {
                sharedPreferencesUtils.putStringValues("channel_id", channelId);
            }
            if (userId != null) {
                sharedPreferencesUtils.putStringValues("user_id", userId);
            }
            // Reads both values back from preferences, so the log shows what is stored, including
            // older values kept when an id was null.
            System.out.println(" Constants.BD_CHANNEL_ID: " + sharedPreferencesUtils.getStringValues("channel_id") + " Constants.BD_APP_USER_ID :" + sharedPreferencesUtils.getStringValues("user_id"));
        }
    }

    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description,
                                      String customContentString) {
        sharedPreferencesUtils = new SharedPreferencesUtils(context);
        // A click does nothing unless the stored "userId" value differs from the empty string.
        if (!"".equals(sharedPreferencesUtils.getStringValues("userId"))) {
            // A null result, for example from null or empty custom content, ends the method
            // without opening anything.
            NoticeBean bean = JSON.parseObject(customContentString, NoticeBean.class);
            if (bean == null) {
                return;
            }
            Intent intent = new Intent();
            // NEW_TASK is needed because every start below goes through the application context,
            // not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            // Types 1 and 8 open the same class notice list and differ only in the "noticeType"
            // extra. A type not listed here falls through and nothing opens.
            switch (bean.getNoticeType()) {
                case 1:  //班级通知
                    bundle.putInt("noticeType", 1);
                    intent.putExtras(bundle);
                    intent.setClass(context.getApplicationContext(), FClassNoticeListActivity.class);
                    context.getApplicationContext().startActivity(intent);
                    break;
                case 2: //向上网通知点击，进向上网通知列表
                    intent.setClass(context.getApplicationContext(), FUp360NoticeListActivity.class);
                    context.getApplicationContext().startActivity(intent);
                    break;
                case 3://发现详情点击，进发现详情
                    // contentId must be a decimal string; for example "42" becomes 42L under
                    // "contentId".
                    bundle.putLong("contentId", Long.parseLong(bean.getContentId()));
                    intent.putExtras(bundle);
                    intent.setClass(context.getApplicationContext(), ParentsSchoolDetailActivity.class);
                    context.getApplicationContext().startActivity(intent);
                    break;
                case 6://活动通知类型
                    intent.setClass(context.getApplicationContext(), FActivityNoticeListActivity.class);
                    context.getApplicationContext().startActivity(intent);
                    break;
                case 7://加入班级审核
                    intent.setClass(context.getApplicationContext(), FJionClassCheckActivity.class);
                    context.getApplicationContext().startActivity(intent);
                    break;
                case 8:
                    bundle.putInt("noticeType", 8);
                    intent.putExtras(bundle);
                    intent.setClass(context.getApplicationContext(), FClassNoticeListActivity.class);
                    context.getApplicationContext().startActivity(intent);
                    break;
                case 98:
                    bundle.putInt("switchPosition", 5);
                    // The fresh Intent drops the NEW_TASK flag set above. If "isruning_main" is
                    // true, it stays empty: no target class and no switchPosition 5 extra.
                    intent = new Intent();
                    if (!sharedPreferencesUtils.getBooleanValues("isruning_main", false)) {
                        intent.setClass(context, MainActivity.class);
                        intent.putExtras(bundle);
                    }
                    notificationUtils = new NotificationUtils(context);
                    // The title is fixed text; the body lines come from the bean, and the possibly
                    // empty intent is what the notification launches.
                    notificationUtils.createPushNotification("童画大赛", bean.getTitle(), bean.getContent(), intent);
                    break;
            }
        }
    }


    @Override
    public void onNotificationArrived(Context context, String title, String description,
                                      String customContentString) {
        // Sent on every arrival, whatever the content, so any receiver registered for this action
        // can reload its notice list.
        sendBoradcast(context, "com.up360.teacher.android.broadcast.refreshnoticelist");
        System.out.println("arg2------------------->"+description);
        System.out.println("arg3------------------->"+customContentString);
    }

    /**
     * The broadcast carries only the action, with no extras.
     */
    public void sendBoradcast(Context context, String type) {
        Intent inten = new Intent();
        inten.setAction(type);
        context.sendBroadcast(inten);
    }
}
