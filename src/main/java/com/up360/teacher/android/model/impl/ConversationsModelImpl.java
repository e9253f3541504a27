/*
 * Builds the teacher's message list by merging Easemob chat conversations with summaries of
 * locally cached notices and group invites, and refreshes those caches from two server endpoints.
 * getNotice and getActivityNotice post requests whose replies come back to handleMessage under the
 * codes R.id.getNoticeInboxList and R.id.getActivityNotice. Each successful reply is written to a
 * local database, then getAllConversations rebuilds the list and passes it to the listener.
 * getAllConversations wraps the latest item of each notice category in a MyConversation and sorts
 * everything newest first. Group chats are kept only when they match the group list that the
 * group-info listener stored in groupBeans.
 */
package com.up360.teacher.android.model.impl;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.lidroid.xutils.http.RequestParams;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.bean.ActivityNoticeBean;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.GroupInviteMsgBean;
import com.up360.teacher.android.bean.MyConversation;
import com.up360.teacher.android.bean.NoticeBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.config.SharedConstant;
import com.up360.teacher.android.dbcache.MsgDbHelper;
import com.up360.teacher.android.dbcache.NoticeDBHelper;
import com.up360.teacher.android.model.interfaces.ConversationsModel;
import com.up360.teacher.android.model.interfaces.GroupInfoModel;
import com.up360.teacher.android.presenter.interfaces.OnConversationsListener;
import com.up360.teacher.android.presenter.interfaces.OnGroupInfoListener;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConversationsModelImpl extends BaseModelImpl implements ConversationsModel {

    private Context context;
    private OnConversationsListener onConversationsListener;
    /**
     * Loads the group list; its listener fills groupBeans, which getNewConversation needs in order
     * to keep group chats in the list.
     */
    private GroupInfoModel groupInfoModel;
    /**
     * Null until onGroupInfoListener's onSuccess runs; while it is null, getNewConversation drops
     * every group conversation.
     */
    private List<GroupBean> groupBeans;
    private NoticeDBHelper noticeDBHelper;
    private MsgDbHelper msgDbHelper;

    public ConversationsModelImpl(Context context,OnConversationsListener onConversationsListener) {
        super(context);
        this.context = context;
        this.onConversationsListener=onConversationsListener;
        // The listener is passed here because the group list reaches groupBeans only through its
        // onSuccess callback.
        groupInfoModel=new GroupInfoModelImpl(context,onGroupInfoListener);
        groupInfoModel.getGroupListInfo(false); //获取从本地数据库
        noticeDBHelper= NoticeDBHelper.install(context);
        msgDbHelper=MsgDbHelper.getInstance(context);
    }

    /**
     * Receives the HTTP replies that getNotice and getActivityNotice deliver to handler. A result
     * of 1 is success and 100 calls onFaild; any other result code, and any other msg.what, does
     * nothing. Returns false in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

            //---------获取通知列表------------
            case R.id.getNoticeInboxList:

                ResponseResult<ArrayList<NoticeBean>> noticeResult = (ResponseResult<ArrayList<NoticeBean>>) msg.obj;

                if(noticeResult.getResult() == 1){

                    ArrayList<NoticeBean> noticeInboxs = noticeResult.getData();
                    for (int i = 0; i < noticeInboxs.size(); i++) {
                        // Each notice is stamped with the current userId before saving, so the
                        // stored rows belong to the logged-in user.
                        noticeInboxs.get(i).setUserId(sharedPreferencesUtils.getStringValues("userId"));
                    }
                    // Saving comes first because getAllConversations reads the notice entries back
                    // from noticeDBHelper, so the new items appear in the list built next.
                    noticeDBHelper.saveNoitice(noticeInboxs);

                    onConversationsListener.onGetAllConversationsSuccess(getAllConversations()); //加载数据库数据

                }else if (noticeResult.getResult() == 100) {
                    onConversationsListener.onFaild();
                }

                break;

            case R.id.getActivityNotice:

                ResponseResult<List<ActivityNoticeBean>> bean = (ResponseResult<List<ActivityNoticeBean>>) msg.obj;

                if(bean.getResult() == 1)
                {

                    ArrayList<ActivityNoticeBean> activityNotices = (ArrayList<ActivityNoticeBean>) bean.getData();

                    // Every item from the server starts as unread; the loop below restores the
                    // read flag from the rows stored before.
                    for(int i=0;i<activityNotices.size();i++)
                        activityNotices.get(i).setIsRead(0);

                    // The read ids must be captured before deleteActivityNotice clears the table,
                    // or every item would come back as unread.
                    ArrayList<Long> oldReadActivityNoticeIds = msgDbHelper.getReadActivityNoticeId();
                    //首先删除以保留状态的本地数据库数据
                    msgDbHelper.deleteActivityNotice();
                    //重新组装活动通知列表
                    for(int i=0;i<activityNotices.size();i++)
                    {
                        // Example: the server returns activity ids 5 and 9, and the old read list
                        // holds 9 and 12. Item 9 becomes read, 5 stays unread, and 12 is not saved
                        // because it is not in the reply.
                        for(int j=0;j<oldReadActivityNoticeIds.size();j++)
                        {
                            if(activityNotices.get(i).getActivityId()==oldReadActivityNoticeIds.get(j).longValue())
                                activityNotices.get(i).setIsRead(1);
                        }
                    }

                    // Saved under the current userId, which getActivityNoticeConversation uses to
                    // read the last notice and the unread count.
                    MsgDbHelper.getInstance(context).saveActivityNotice(activityNotices, sharedPreferencesUtils.getStringValues("userId"));
                    onConversationsListener.onGetAllConversationsSuccess(getAllConversations()); //加载数据库数据

                }else if(bean.getResult() == 100)
                {
                    onConversationsListener.onFaild();
                }

                break;


        }
        return false;
    }

    @Override
    public List<Object> getAllConversations() {

        // The result mixes EMConversation and MyConversation objects, so callers must check each
        // item's type.
        List<Object> conversationList = new ArrayList<Object>();

        // 获取所有回话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();

        // 过滤掉消息数目为0的conversation
        for (EMConversation conversation : conversations.values()) {

            if (conversation.getAllMessages().size() != 0)
            {

                if(conversation.isGroup()){ //群会话：用本地群信息更新，本地没有该群则不显示
                    // getNewConversation returns the same object with groupName and groupPic
                    // attributes set on its last message, or null when groupBeans holds no
                    // matching group.
                    conversation = getNewConversation(conversation);
                    if(conversation!=null){
                        conversationList.add(conversation);
                    }
                }else
                    conversationList.add(conversation);
            }
        }

        //获取最后一条活动通知
        MyConversation activityNoticeConversation = getActivityNoticeConversation();
        if(activityNoticeConversation!=null)
            conversationList.add(activityNoticeConversation);

        //获取最后一条群申请消息
        if(sharedPreferencesUtils.getBooleanValues(SharedConstant.SHARED_DEL_GROUP_INVITE,true))
        {
            // Each SHARED_DEL_ flag defaults to true, so an entry is shown unless that flag has
            // been stored as false. The activity notice entry above has no such flag and is added
            // whenever a last notice exists.
            MyConversation groupInviteConversation = getGroupInviteConversation();
            if(groupInviteConversation!=null)
                conversationList.add(groupInviteConversation);
        }

        //班级申请通知
        if(sharedPreferencesUtils.getBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_JION_CLASS_CHECK,true))
        {
            MyConversation classNoticeCheckConversation = getJionClassCheckConversation();
            if(classNoticeCheckConversation!=null)
                conversationList.add(classNoticeCheckConversation);
        }

        //班级通知
        if(sharedPreferencesUtils.getBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_SCHOOL,true))
        {
            MyConversation classNoticeConversation = geClasstNoticeConversation();
            if(classNoticeConversation!=null)
                conversationList.add(classNoticeConversation);
        }


        //全校通知
        if(sharedPreferencesUtils.getBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_WHOLE_SCHOOL,true))
        {
            MyConversation wholeSchoolConversation = getWholeSchoolNoticeConversation();
            if(wholeSchoolConversation!=null)
                conversationList.add(wholeSchoolConversation);
        }

        //系统通知
        if(sharedPreferencesUtils.getBooleanValues(SharedConstant.SHARED_DEL_NOTICE_TYPE_UP360,true))
        {
            MyConversation systemNoticeConversation = getSystemNotice();
            if(systemNoticeConversation!=null)
                conversationList.add(systemNoticeConversation);
        }

        // 排序
        sortConversationByLastChatTime(conversationList);

        // Collections.sort is stable, so entries with equal times keep their append order: chats
        // first, then the activity, invite, class check, class, whole-school and system entries.
        return conversationList;
    }





    /**
     * 获取活动通知列表
     */
    @Override
    public void getActivityNotice(){

        RequestParams requestParams = new RequestParams();
        Map<String,Object> paramsMap=new HashMap<>();
        // The activity request sends an empty parameter map; JsonBuildUtils builds the moJson body
        // from it and the endpoint code.
        requestParams.addBodyParameter("moJson", JsonBuildUtils.getConsMapJson("/001/07/1", paramsMap, context));
        // The reply is parsed as ResponseResult<List<ActivityNoticeBean>> and sent to handler with
        // R.id.getActivityNotice, the code handleMessage matches.
        HttpNewUtils httpNewUtils = new HttpNewUtils<List<ActivityNoticeBean>>(context,requestParams,
                "/001/07/1", R.id.getActivityNotice, handler,
                new TypeReference<ResponseResult<List<ActivityNoticeBean>>>() {
                });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();

    }

    /**
     * 获取通知列表
     */
    @Override
    public void getNotice(){

        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        // classIds is always sent as an empty list and status as an empty string.
        ArrayList<Long> arrayList = new ArrayList<Long>();   //班级IDclassIds
        paramsMap.put("userId", sharedPreferencesUtils.getStringValues("userId"));
        paramsMap.put("classIds", arrayList);
        paramsMap.put("startDate", sharedPreferencesUtils.getStringValues(SharedConstant.SHARED_USER_FRIST_LOGIN_TIME));
        paramsMap.put("status", "");
        // lastId comes from the local notice cache, which ties the request to what noticeDBHelper
        // already holds.
        paramsMap.put("lastId", noticeDBHelper.getLastId());
        ArrayList<String> stringArrayList = new ArrayList<String>();
        // Types 1, 2, 7 and 8 are the ones read back by the class notice, system notice, class
        // check and whole-school entries. A type added here is shown only if a matching
        // getLastNoticeInbox call is added as well.
        stringArrayList.add(String.valueOf(1));
        stringArrayList.add(String.valueOf(2));
        stringArrayList.add(String.valueOf(7));
        stringArrayList.add(String.valueOf(8));
        paramsMap.put("noticeTypes", stringArrayList);

        String json = JsonBuildUtils.getConsMapJson("/02/5/0", paramsMap, context);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);

        HttpNewUtils<ArrayList<NoticeBean>> httpNewUtils = new HttpNewUtils<ArrayList<NoticeBean>>(context,
                requestParams, "/02/5/0", R.id.getNoticeInboxList, handler,
                new TypeReference<ResponseResult<ArrayList<NoticeBean>>>() {
                });
        httpNewUtils.setLoading(false);
        httpNewUtils.httpPost();

    }

    //------------------------私有方法------------------------

    /**
     * 根据时间排序
     *
     * @param list
     */
    private void sortConversationByLastChatTime(List<Object> list) {
        // MyCompare puts the most recent item first.
        Collections.sort(list, new MyCompare());
    }

    /**
     * 群申请邀请
     * @return
     */
    private MyConversation getGroupInviteConversation(){

        // Any exception while reading the invite from the database is caught and printed, and the
        // invite entry is then left out of the list.
        MyConversation myConversation = null;
        try {

            GroupInviteMsgBean msg = MsgDbHelper.getInstance(context).getLastGroupInviteMsg(sharedPreferencesUtils.getStringValues("userId"));
            // The unread count is read even when there is no last invite, but it is used only when
            // msg is non-null.
            int num = MsgDbHelper.getInstance(context).getUnReadGroupMsgNum("groupInviteMsg", sharedPreferencesUtils.getStringValues("userId"));
            if (msg != null) {
            myConversation = new MyConversation();
            myConversation.setName("自定义群申请");
            myConversation.setUnReadNum(num);
            // The preview text comes from getMessageSatus with the current userId. The time is the
            // invite's updateTime used as is, whereas the notice entries parse their times from
            // strings.
            myConversation.setMessage(msg.getMessageSatus(sharedPreferencesUtils.getStringValues("userId"), msg));
            myConversation.setLastTime(msg.getUpdateTime());
            myConversation.setType(3);
            myConversation.setAvatar(R.drawable.group_notice);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return myConversation;


    }

    /**
     * 获取最后一条活动通知和unread数量
     * @return
     */
    private MyConversation getActivityNoticeConversation(){


        MyConversation myConversation = null;
        // Unlike getGroupInviteConversation, this method has no try/catch, so an exception from
        // the database or from date parsing reaches getAllConversations.
        ActivityNoticeBean activityNoticeBean = MsgDbHelper.getInstance(context).getLastActivityNotice(sharedPreferencesUtils.getStringValues("userId"));
        int num = MsgDbHelper.getInstance(context).getUnReadActivityNoticeNum(sharedPreferencesUtils.getStringValues("userId"));

        if(activityNoticeBean!=null){
            myConversation = new MyConversation();
            myConversation.setName("活动通知");
            myConversation.setUnReadNum(num);
            myConversation.setMessage(activityNoticeBean.getName());
            // The release time string is parsed with TimeUtils.dateFormat into the long value that
            // MyCompare sorts by.
            myConversation.setLastTime(TimeUtils.getLongDate(activityNoticeBean.getReleaseTime(), TimeUtils.dateFormat));
            myConversation.setType(4);
            myConversation.setAvatar(R.drawable.img_activity_notice_icon);
        }

        return myConversation;

    }

   /**
     * 获取最后一条班级申请通知和unread数量
     * @return
     */
    private MyConversation getJionClassCheckConversation(){

        MyConversation myConversation = null;
        // Notice type 7 is read from noticeDBHelper but shown as MyConversation type 5. The two
        // numberings are separate: 1 maps to 6, 8 to 8 and 2 to 7 in the methods below.
        NoticeBean noticeInboxBean = noticeDBHelper.getLastNoticeInbox(7);
        int num = noticeDBHelper.getUnReadNoticeNum(7);
        if(noticeInboxBean!=null)
        {
            myConversation = new MyConversation();
            myConversation.setName("班级申请");
            myConversation.setUnReadNum(num);
            myConversation.setMessage(noticeInboxBean.getContent());
            myConversation.setLastTime(TimeUtils.getLongDate(noticeInboxBean.getSendTime(), TimeUtils.dateFormat));
            myConversation.setType(5);
            myConversation.setAvatar(R.drawable.img_notice_class_check_icon);
        }
        return myConversation;
    }


    /**
     * 获取最后一条班级通知和unread数量
     * @return
     */
    private MyConversation geClasstNoticeConversation(){


        MyConversation myConversation = null;
        NoticeBean noticeInboxBean = noticeDBHelper.getLastNoticeInbox(1);
        int num = noticeDBHelper.getUnReadNoticeNum(1);
        if(noticeInboxBean!=null)
        {
            myConversation = new MyConversation();
            myConversation.setName("班级通知");
            myConversation.setUnReadNum(num);
            myConversation.setMessage(noticeInboxBean.getContent());
            myConversation.setLastTime(TimeUtils.getLongDate(noticeInboxBean.getSendTime(), TimeUtils.dateFormat));
            myConversation.setType(6);
            myConversation.setAvatar(R.drawable.img_notice_class_icon);
        }
        return myConversation;
    }

    /**
     * 获取最后一条全校通知和unread数量
     * @return
     */
    private MyConversation getWholeSchoolNoticeConversation(){


        MyConversation myConversation = null;
        NoticeBean noticeInboxBean = noticeDBHelper.getLastNoticeInbox(8);
        int num = noticeDBHelper.getUnReadNoticeNum(8);
        if(noticeInboxBean!=null)
        {
            myConversation = new MyConversation();
            myConversation.setName("全校通知");
            myConversation.setUnReadNum(num);
            myConversation.setMessage(noticeInboxBean.getContent());
            myConversation.setLastTime(TimeUtils.getLongDate(noticeInboxBean.getSendTime(), TimeUtils.dateFormat));
            myConversation.setType(8);
            myConversation.setAvatar(R.drawable.img_notice_whole_school_icon);
        }
        return myConversation;
    }
    /**
     * 获取最后一条系统通知
     * @return
     */
    private MyConversation getSystemNotice(){


        MyConversation myConversation = null;
        NoticeBean noticeInboxBean = noticeDBHelper.getLastNoticeInbox(2);
        int num = noticeDBHelper.getUnReadNoticeNum(2);
        if(noticeInboxBean!=null)
        {
            myConversation = new MyConversation();
            myConversation.setName("系统通知");
            myConversation.setUnReadNum(num);
            // System notices preview the title, while the class, class check and whole-school
            // entries preview the content.
            myConversation.setMessage(noticeInboxBean.getTitle());
            myConversation.setLastTime(TimeUtils.getLongDate(noticeInboxBean.getSendTime(), TimeUtils.dateFormat));
            myConversation.setType(7);
            myConversation.setAvatar(R.drawable.img_notice_system_icon);
        }
        return myConversation;
    }

    /**
     * 用本地群信息设置最后一条消息的群名和头像
     * @param conversation
     * @return 本地没有对应的群时返回null
     */
    private EMConversation getNewConversation(EMConversation conversation){

        // The attributes are set on this last-message object, so whoever later reads the
        // conversation's last message sees the local group name and avatars.
        EMMessage message = conversation.getLastMessage();

        GroupBean groupBean;

        if(groupBeans !=null){
            Iterator<GroupBean> iterator= groupBeans.iterator();
            while(iterator.hasNext()){
                groupBean=iterator.next();

                // A group matches when its hxGroupId equals the conversation's user name; the
                // first match ends the scan.
                if(groupBean.getHxGroupId().equals(conversation.getUserName())&&conversation.getIsGroup()){
                    message.setAttribute("groupPic", JSON.toJSONString(groupBean.getAvatars()));
                    message.setAttribute("groupName", groupBean.getGroupName());
                    return conversation;

                }
            }
        }

        // Reached when groupBeans is null or no group matches; the null tells getAllConversations
        // to leave this chat out.
        conversation=null;
        return conversation;
    }

    /**
     * Stores the list delivered through GroupInfoModelImpl; this callback is the only place in the
     * code shown that assigns groupBeans.
     */
    private OnGroupInfoListener onGroupInfoListener=new OnGroupInfoListener() {
        @Override
        public void onSuccess(List<GroupBean> groupList) {
            groupBeans=groupList;
        }
    };

    /**
     * Sorts in descending time order. Example: if con1 has time 100 and con2 has 200, compare
     * returns 1, so the item with 200 goes first. An object of neither type counts as time 0.
     */
    class MyCompare implements Comparator<Object>{
        @Override
        public int compare(Object con1, Object con2) {
            long time1=0;
            long time2=0;
            if (con1 instanceof EMConversation) {
                EMConversation cons=(EMConversation)con1;
                time1=cons.getLastMessage().getMsgTime();

            }else if(con1 instanceof  MyConversation) {
                MyConversation cons=(MyConversation)con1;
                time1=cons.getLastTime();
            }


            if (con2 instanceof EMConversation) {
                EMConversation cons=(EMConversation)con2;
                time2=cons.getLastMessage().getMsgTime();

            }else if(con2 instanceof  MyConversation) {
                MyConversation cons=(MyConversation)con2;
                time2=cons.getLastTime();
            }

            if(time1 == time2) {
                return 0;
            }
            // Equal times return 0 so that the stable sort keeps their insertion order; comparing
            // rather than subtracting avoids long-to-int overflow.
            return time2  > time1 ? 1 : -1;
        }

    }

}
