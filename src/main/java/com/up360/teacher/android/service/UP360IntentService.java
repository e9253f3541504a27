/*
 * Receives callbacks from the com.igexin push SDK and turns two of them into app actions, while
 * most of the other callbacks only log or do nothing. A pass-through payload is decoded into a
 * string and handed to MyApplication as a Message whose what is 0. A new client id is saved in
 * shared preferences and then announced by a broadcast, so listeners can read the stored value.
 */
package com.up360.teacher.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.up360.teacher.android.application.MyApplication;
import com.up360.teacher.android.utils.SharedPreferencesUtils;
import com.up360.teacher.android.utils.UPUtility;

/**
 * 继承 GTIntentService 接收来自个推的消息
 * */
public class UP360IntentService extends GTIntentService {

    /**
     * 接收服务初始化广播
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    /**
     * 接收透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        UPUtility.loge("pushlog", "data " + msg.getMessageId());
        // A message with no payload is logged by id only and forwarded nowhere.
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // The bytes are decoded with the platform default charset.
            String data = new String(payload);
            UPUtility.loge("pushlog", "receiver payload = " + data);
            sendMessage(data, 0); // 透传消息未用到type, 用0代表
        }
    }

    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -----> clientid = " + clientid);
        // 保存cid并发送广播
        SharedPreferencesUtils spUtils = new SharedPreferencesUtils(context);
        // Stored before the broadcast on purpose, so a receiver that reacts to it finds the new id
        // already saved under this key.
        spUtils.putStringValues("getui_client_id", clientid);
        Intent getuiIntent = new Intent();
        getuiIntent.setAction("com.up360.teacher.intent.getui_get_client_id");
        sendBroadcast(getuiIntent);
    }

    /**
     * cid 离线上下线通知
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    /**
     * 各种事件处理回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        UPUtility.loge("pushlog", "cmd " + cmdMessage.getAction());
    }

    /**
     * 通知到达
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        UPUtility.loge("pushlog", "arrived " + msg.getContent());
    }

    /**
     * 通知点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        UPUtility.loge("pushlog", "clicked " + msg.getContent());
    }

    /**
     * Uses a pooled Message from Message.obtain() rather than a new one; the data string travels
     * in obj and the type code in what.
     */
    private void sendMessage(String data, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
        MyApplication.sendMessage(msg);
    }
}
