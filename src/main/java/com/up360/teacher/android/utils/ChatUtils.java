/*
 * Static helpers for the chat feature: looking up group names and counting groups in a GroupBean
 * list, reading the stored user id, and sending or answering friend requests. The friend-request
 * methods show a progress dialog and call the Easemob contact or chat manager on a new thread.
 * They then post back through the Activity to dismiss the dialog, show a toast and record the
 * outcome in the local message and friend tables. The context passed to them must be an Activity,
 * since it is cast to one.
 */
package com.up360.teacher.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.up360.teacher.android.activity.ui.familytoshcool.AlertDialog;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.InviteMsgBean;
import com.up360.teacher.android.bean.UserInfoBean;
import com.up360.teacher.android.dbcache.FriendsDbHelper;
import com.up360.teacher.android.dbcache.MsgDbHelper;

import java.util.List;

public class ChatUtils {

    /**
     * Returns the name of the first group whose Easemob group id equals groupId. It returns an
     * empty string when either argument is null or nothing matches. Each bean's getHxGroupId must
     * be non-null, since equals is called on it.
     */
    public static String getGroupName(String groupId, List<GroupBean> groupBeanList){
        String groupName = "";
        if(groupBeanList == null || groupId == null){
            return groupName;
        }
        for (GroupBean groupBean : groupBeanList) {
            if(groupBean.getHxGroupId().equals(groupId)){
                groupName = groupBean.getGroupName();
                break;
            }
        }
        return groupName;
    }

    /**
     * Counts groups whose isMaster value is the string "1". A null list gives 0, and flags "1",
     * "0", "1" give 2.
     */
    public static int getCustomeGroupNum(List<GroupBean> groupBeanList){
        int num = 0;
        if(groupBeanList == null ){
            return num;
        }
        for (GroupBean groupBean : groupBeanList) {
            if(groupBean.getIsMaster().equals("1")){
                num++;
            }
        }
        return num;
    }

    public static String getUserId(Context con) {
        SharedPreferencesUtils sp = new SharedPreferencesUtils(con);
        return sp.getStringValues("userId");
    }

    /**
     * Sends a friend request from userId to the given user, whose id is turned into a string for
     * the request. The context must be an Activity, because both outcomes are posted with
     * runOnUiThread.
     */
    public static void addContact(final String userId, final Context context, final UserInfoBean user) {
        final String requestId = user.getUserId()+ "";
        final Activity activty = (Activity) context;
        // Adding oneself is refused before any dialog or network work. The alert screen is opened
        // with a message instead.
        if (requestId.equals(userId)) {
            context.startActivity(new Intent(context, AlertDialog.class).putExtra("content", "不能添加自己"));
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("正在发送请求...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The blocking addContact call runs off the UI thread; only the dialog, toast and database
        // work is posted back.
        new Thread(new Runnable() {
            public void run() {

                try {
                    EMContactManager.getInstance().addContact(requestId, "想加你为好友");
                    activty.runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(context, "已发送添加请求", Toast.LENGTH_LONG).show();
                            // This record is saved only after the request call returns without
                            // throwing. It stores the target's id, the sender as isfrom, and the
                            // read and accept flags as "0".
                            InviteMsgBean inviteMsgBean = new InviteMsgBean();
                            inviteMsgBean.setReason("想加你为好友");
                            inviteMsgBean.setUserId(user.getUserId() + "");
                            inviteMsgBean.setIsfrom(userId);
                            inviteMsgBean.setIsRead("0");
                            inviteMsgBean.setIsAccept("0");
                            inviteMsgBean.setComes("1");
                            inviteMsgBean.setIsMySelf("1");//表明该添加请求是我发出的
                            inviteMsgBean.setAvatar(user.getAvatar());
                            inviteMsgBean.setUserName(user.getRealName());
                            inviteMsgBean.setRealName(user.getRealName());
                            MsgDbHelper.getInstance(context).saveInviteMsg(inviteMsgBean);
                        }
                    });
                } catch (Exception e) {
                    // On any exception nothing is stored; the dialog is closed and a failure toast
                    // is shown.
                    activty.runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(context, "请求添加好友失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * 同意或拒绝好友请求
     * @param userId
     * @param msg
     * @param context
     */
    public static void friendsOprate(final String userId,final InviteMsgBean msg,final Context context,final int action,final FriendsCallBack callback){
        final ProgressDialog pd = new ProgressDialog(context);
        if(action==1) {
            pd.setMessage("正在同意...");
        }else{
            pd.setMessage("正在拒绝...");
        }
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    if(action==1) {
                        EMChatManager.getInstance().acceptInvitation(msg.getUserId());
                    }else {
                        EMChatManager.getInstance().refuseInvitation(msg.getUserId());
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            if (action==1) {
                                // Acceptance sets the invite status to "1" and adds a friend row
                                // linking both users with flag "0".
                                MsgDbHelper.getInstance(context).updateInvite(userId, msg.getUserId(), "1");
                                //更新朋友表中的状态
                                FriendsDbHelper.getInstance(context).addFriends(msg.getUserId(),userId,"0");
                            } else {
                                // Refusal sets the invite status to "2" and leaves the friend
                                // table untouched.
                                MsgDbHelper.getInstance(context).updateInvite(userId, msg.getUserId(), "2");
                            }
                            // The callback runs on the UI thread only after the database writes
                            // have finished.
                            if(callback!=null){
                                callback.success();
                            }
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            // The exception's own message is appended to the toast text, and fail
                            // runs after the dialog closes.
                            Toast.makeText(context, "操作失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            if(callback!=null){
                                callback.fail();
                            }
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Result hook for friendsOprate. success is called after the database updates, and fail after
     * an exception, both on the UI thread.
     */
    public interface FriendsCallBack{
        void success();
        void fail();
    }


}
