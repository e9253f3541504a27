/*
 * Shows the current user's group join requests, which are stored in a local message database, and
 * lets the user answer them. Choosing flag 1 in the adapter posts a join request to "/001/03/11".
 * The response comes back through handleMessage under R.id.getJionGroup, and on result 1 it sends
 * an "11" command message, marks the cached invite "1", reloads the list and refreshes the group
 * list. localGroupMsg holds the invite being answered from the moment the request is sent until
 * its response arrives. refresh closes the screen once the database holds no invites for the user,
 * and the title-bar button opens a dialog that can clear them all.
 */
package com.up360.teacher.android.activity.ui.familytoshcool;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.adapter.DialogListviewAdapter;
import com.up360.teacher.android.activity.adapter.GroupRequestAdapter;
import com.up360.teacher.android.activity.interfaces.IGroupInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.activity.view.LoadExceptionView;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.GroupInviteMsgBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.dbcache.MsgDbHelper;
import com.up360.teacher.android.presenter.GroupInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义群申请
 */
public class FGroupInviteRequestActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.list)
    private ListView listView;
    private GroupRequestAdapter requestAdapter;
    /**
     * The invite whose join request is in flight, or null when none is pending; while it is set,
     * further flag 1 taps are ignored so only one request runs at a time.
     */
    private GroupInviteMsgBean localGroupMsg;
    private TextView tabRightBtn;
    /**
     * Menu rows for the "more" dialog, filled in initData; createDialog relies on row 0 being the
     * clear action and row 1 cancel.
     */
    private ArrayList<String> dialogContentList = new ArrayList<>();
    private ListView dialogListview;
    private View dialogView;
    private IGroupInfoPresenter groupInfoPresenter;
    /**
     * Current user's id read from shared preferences; it scopes both loading and clearing of
     * cached invites.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_list);
        ViewUtils.inject(this);
        init();
    }

    public void back(View view) {
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.getJionGroup:
                // The payload type matches the TypeReference passed to HttpNewUtils in
                // reqeustJionGroup.
                ResponseResult<GroupBean> bean = (ResponseResult<GroupBean>)msg.obj;
                if(bean.getResult() == 1 ){
                    // The command goes to the invite's userId, which is also the userId sent in
                    // the join request.
                    sendCmdMsg(localGroupMsg.getUserId(), localGroupMsg, "11");
                    MsgDbHelper.getInstance(context).updateGroupInviteMsg(localGroupMsg, "1");
                    refresh();
                    groupInfoPresenter.getGroupListInfo(true);
                }
                // Cleared whatever the result, so a request that returns a result other than 1
                // lets the user tap accept again.
                localGroupMsg = null;
        }
        return false;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the database each time the screen returns to the foreground, so the list
        // matches the cached invites.
        refresh();
    }

    @Override
    protected void loadViewLayout() {
        loadExceptionView = new LoadExceptionView(this);
        // The presenter gets an empty view callback; here it is only used to call
        // getGroupListInfo(true) after a successful join.
        groupInfoPresenter= new GroupInfoPresenterImpl(context, new IGroupInfoView() {
        });
        userId = sharedPreferencesUtils.getStringValues("userId");
        setTitleText("自定义群申请");
        tabRightBtn = getTabRightButton();
        tabRightBtn.setBackgroundResource(R.drawable.tab_right_btn);
        requestAdapter = new GroupRequestAdapter(context);
        requestAdapter.setButtonCallback(new GroupRequestAdapter.ButtonCallback() {
            @Override
            public void onclick(GroupInviteMsgBean groupInvite, int flag) {
                // Flag 1 accepts through the server and stores the invite for the response. Flag 2
                // sends the "12" command, marks the cached invite "2" and refreshes the list.
                if (flag == 1) {
                    if (localGroupMsg == null) {
                        localGroupMsg = groupInvite;
                        reqeustJionGroup(groupInvite);
                    }
                } else if (flag == 2) {
                    sendCmdMsg(groupInvite.getUserId(), groupInvite, "12");
                    MsgDbHelper.getInstance(context).updateGroupInviteMsg(groupInvite, "2");
                    refresh();
                }
            }
        });
        listView.setAdapter(requestAdapter);
        MsgDbHelper.getInstance(context).readAllInvite("groupInviteMsg");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupInviteMsgBean groupMsg = requestAdapter.getItem(position);
                // Only unanswered invites ("0") open the detail page; invites already marked "1"
                // or "2" by this screen are not clickable.
                if (groupMsg.getIsAccept().equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groupInviteMsg", groupMsg);
                    activityIntentUtils.turnToActivity(FGroupApplyDetailActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // If the database is already empty here, refresh finishes the activity straight away.
        refresh();
        dialogContentList.add("清空群通知");
        dialogContentList.add("取消");
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        // Replaces the adapter contents with the full cached list rather than appending to it.
        List<GroupInviteMsgBean> inviteMsgList = MsgDbHelper.getInstance(context).getAllGroupInviteMsg(userId);
        if (inviteMsgList.size() == 0) {
            // The screen closes itself instead of showing an empty list, for example right after
            // "clear" removes the last invite.
            finish();
            ToastUtil.show(context, "没有新的群系统消息");
        } else {
            requestAdapter.clearTo(inviteMsgList);
        }
    }
    private void reqeustJionGroup(GroupInviteMsgBean groupMsg) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("groupId", groupMsg.getGroupId());
        // The server's groupNickName is filled from the invite's userName.
        map.put("groupNickName", groupMsg.getUserName());
        map.put("userId", groupMsg.getUserId());
        // Status "1" is the only status this screen posts; the flag 2 path never calls the server.
        map.put("status", "1");
        String json = JsonBuildUtils.getConsMapJson("/001/03/11", map, this);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        // The result is posted to the activity handler with what = R.id.getJionGroup, which is
        // where handleMessage picks it up.
        HttpNewUtils httpNewUtils = new HttpNewUtils<ResponseResult<GroupBean>>(context, requestParams, "/001/03/11", R.id.getJionGroup, handler, new TypeReference<ResponseResult<GroupBean>>() {
        });
        httpNewUtils.httpPost();
    }

    @Override
    protected void setListener() {
        tabRightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_right_btn:
                createDialog();
                break;
        }
    }

    /**
     * 告诉申请者对方已同意或者拒绝你的加群申请
     */
    public void sendCmdMsg(String userId, GroupInviteMsgBean groupMsg, String groupAction) {
        // Builds a CMD message addressed to userId, with attributes copied from the invite plus
        // groupAction under "action" ("11" after a join and "12" on flag 2 in this class), and
        // sends it through the chat SDK.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        String action = "group_msg";// action可以自己定义，做为増对cmd消息的区分
        CmdMessageBody cmdBody = new CmdMessageBody(action);
        cmdMsg.setReceipt(userId);
        cmdMsg.setAttribute("fromUserId", groupMsg.getUserId());
        cmdMsg.setAttribute("fromUserName", groupMsg.getUserName());
        cmdMsg.setAttribute("fromAvatar", groupMsg.getAvatar());
        cmdMsg.setAttribute("groupId", groupMsg.getGroupId());
        cmdMsg.setAttribute("reason", groupMsg.getReason());
        cmdMsg.setAttribute("action", groupAction);
        cmdMsg.setAttribute("groupName", groupMsg.getGroupName());
        cmdMsg.addBody(cmdBody);
        // The dialog only appears once the SDK reports progress, and it is dismissed on success or
        // error.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("正在发送中...");
        pd.setCanceledOnTouchOutside(false);
        EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {

            @Override
            public void onSuccess() {
                // The SDK callbacks may arrive off the main thread, so every dialog and toast
                // change is posted to the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        pd.dismiss();
                    }
                });

            }

            @Override
            public void onProgress(int progress, String status) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        pd.show();
                    }
                });

            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.show(context, "操作失败");
                        pd.dismiss();
                    }
                });

            }
        });
    }

    private void createDialog() {
        // A new view and adapter are inflated on every tap, so each dialog instance is separate.
        dialogView = inflater.inflate(R.layout.view_popup_list, null);
        dialogListview = (ListView) dialogView.findViewById(R.id.view_popup_listview);
        DialogListviewAdapter adapter = new DialogListviewAdapter(context, dialogContentList);
        dialogListview.setAdapter(adapter);
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("更多");
        builder.setContentView(dialogView);
        builder.create().show();
        dialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // Row 0 deletes every stored GroupInviteMsgBean for this user; the refresh
                    // that follows then finds the list empty and finishes the activity.
                    MsgDbHelper.getInstance(context).deleteInviteMsg(GroupInviteMsgBean.class, userId);
                    refresh();
                }
                // Any row dismisses the dialog, so row 1 (cancel) needs no handling of its own.
                builder.dimiss();
            }
        });
    }

}
