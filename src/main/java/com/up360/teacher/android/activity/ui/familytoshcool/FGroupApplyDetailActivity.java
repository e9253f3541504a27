/*
 * Shows one join-group request, passed in under "groupInviteMsg", and lets the group owner accept
 * it, refuse it, or open the requester's card. Accepting first posts a join request to
 * "/001/03/11". When handleMessage receives result 1 for R.id.getJionGroup, it sends command "11",
 * marks the stored invite "1", reloads the group list and disables the buttons. Refusing makes no
 * server call: it sends command "12" and marks the invite "2" straight away. sendCmdMsg delivers
 * these through the Easemob chat manager and closes the screen when sending succeeds.
 */
package com.up360.teacher.android.activity.ui.familytoshcool;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.up360.teacher.android.activity.interfaces.IGroupInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.GroupInviteMsgBean;
import com.up360.teacher.android.bean.ResponseResult;
import com.up360.teacher.android.dbcache.MsgDbHelper;
import com.up360.teacher.android.presenter.GroupInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.teacher.android.utils.HttpNewUtils;
import com.up360.teacher.android.utils.JsonBuildUtils;
import com.up360.teacher.android.utils.TimeUtils;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.HashMap;

public class FGroupApplyDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built in loadViewLayout with an empty IGroupInfoView. It is only used to reload the group
     * list after a successful join.
     */
    private IGroupInfoPresenter groupInfoPresenter;
    @ViewInject(R.id.btn_accept)
    private Button btn_accept;
    @ViewInject(R.id.btn_refuse)
    private Button btn_refuse;

    @ViewInject(R.id.name_tv)
    private TextView name_tv;
    @ViewInject(R.id.group_name)
    private TextView group_name;
    @ViewInject(R.id.group_reason)
    private TextView group_reason;

    @ViewInject(R.id.time_tv)
    private TextView time_tv;

    @ViewInject(R.id.header_view)
    private ImageView header_view;

    @ViewInject(R.id.head_layout)
    private RelativeLayout head_layout;

    /**
     * Loaded once in initData and read again when the asynchronous join response reaches
     * handleMessage. While it is null, onClick ignores every tap.
     */
    private GroupInviteMsgBean groupMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_apply);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // This is the response to reqeustJionGroup, which HttpNewUtils posts to the handler
            // with what set to R.id.getJionGroup.
            case R.id.getJionGroup:
                ResponseResult<GroupBean> bean = (ResponseResult<GroupBean>) msg.obj;
                // Any result other than 1 changes nothing: the invite stays pending and both
                // buttons stay clickable, so the owner can press accept again.
                if (bean.getResult() == 1) {
                    // The acceptance command goes to the requester's user id, and only after the
                    // server has confirmed the join.
                    sendCmdMsg(groupMsg.getUserId(), groupMsg, "11");
                    MsgDbHelper.getInstance(context).updateGroupInviteMsg(groupMsg, "1");
                    groupInfoPresenter.getGroupListInfo(true);
                    // Disabling the buttons here blocks a second accept or refuse while the
                    // command message is still being sent.
                    btn_accept.setClickable(false);
                    btn_refuse.setClickable(false);
                }
                break;
        }
        return false;
    }

    @Override
    protected void loadViewLayout() {
        groupInfoPresenter = new GroupInfoPresenterImpl(context, new IGroupInfoView() {
        });
    }

    @Override
    protected void setListener() {
        btn_accept.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        head_layout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitleText("加群申请");
        if (getIntent().hasExtra("groupInviteMsg")) {
            groupMsg = (GroupInviteMsgBean) getIntent().getSerializableExtra("groupInviteMsg");
            if (groupMsg != null) {
                refreshPanel(groupMsg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (groupMsg != null) {
            switch (v.getId()) {
                case R.id.head_layout:// 头像信息
                    Bundle bundle = new Bundle();
                    bundle.putInt("operateType", 3);
                    bundle.putString("userId", groupMsg.getUserId());
                    activityIntentUtils.turnToActivity(FGroupPersonCardActivity.class, bundle);
                    break;
                case R.id.btn_refuse:
                    sendCmdMsg(groupMsg.getUserId(), groupMsg, "12");
                    // The local status becomes "2" as soon as the send starts, before its outcome
                    // is known. The screen closes only when sendCmdMsg's success callback runs.
                    MsgDbHelper.getInstance(context).updateGroupInviteMsg(groupMsg, "2");
                    break;
                case R.id.btn_accept:
                    reqeustJionGroup(groupMsg);
                    break;
                default:
                    break;
            }
        }
    }

    public void refreshPanel(GroupInviteMsgBean groupMsg) {
        bitmapUtils.display(header_view, groupMsg.getAvatar());
        group_reason.setText(groupMsg.getReason());
        group_name.setText(groupMsg.getGroupName());
        name_tv.setText(groupMsg.getUserName());
        time_tv.setText(TimeUtils.getTimeFormat(Long.valueOf(groupMsg.getUpdateTime())));
        // Buttons appear only for a pending request ("0"). Any other value, such as "1" after
        // acceptance or "2" after refusal, hides both.
        if (groupMsg.getIsAccept().equals("0")) {
            btn_accept.setVisibility(View.VISIBLE);
            btn_refuse.setVisibility(View.VISIBLE);
        } else {
            btn_accept.setVisibility(View.GONE);
            btn_refuse.setVisibility(View.GONE);
        }

    }

    /**
     * 请求加入群
     *
     * @param groupMsg
     */
    private void reqeustJionGroup(GroupInviteMsgBean groupMsg) {
        HashMap<String, Object> params = new HashMap<>();
        // The join is made on the requester's behalf: their user id and user name fill userId and
        // groupNickName, and status "1" is sent with them.
        params.put("groupId", groupMsg.getGroupId());
        params.put("groupNickName", groupMsg.getUserName());
        params.put("userId", groupMsg.getUserId());
        params.put("status", "1");
        // The same path string is passed to JsonBuildUtils and to HttpNewUtils, and the built JSON
        // is sent as the single form field "moJson".
        String json = JsonBuildUtils.getConsMapJson("/001/03/11", params, this);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("moJson", json);
        // The reply is parsed as ResponseResult<GroupBean> and handed to the handler under
        // R.id.getJionGroup, which routes it to the first case of handleMessage.
        HttpNewUtils httpNewUtils = new HttpNewUtils<>(context, requestParams, "/001/03/11", R.id.getJionGroup, handler,
                new TypeReference<ResponseResult<GroupBean>>() {
                });
        httpNewUtils.httpPost();
    }

    /**
     * 发送邀请回复/群主操作(拒绝／同意)   action: 拒绝-12  同意-11
     */
    public void sendCmdMsg(String userId, GroupInviteMsgBean groupMsg, String groupAction) {
        // This is a CMD message whose body action is always "group_msg". The accept or refuse code
        // travels separately in the "action" attribute.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        String action = "group_msg";
        CmdMessageBody cmdBody = new CmdMessageBody(action);
        // The userId parameter is the recipient. Both callers pass the requester's id.
        cmdMsg.setReceipt(userId);//透传方
        // The from* attributes come from the request itself, so the recipient receives its own
        // name, avatar and reason back together with the group id and name.
        cmdMsg.setAttribute("fromUserId", groupMsg.getUserId());
        cmdMsg.setAttribute("fromUserName", groupMsg.getUserName());
        cmdMsg.setAttribute("fromAvatar", groupMsg.getAvatar());
        cmdMsg.setAttribute("groupId", groupMsg.getGroupId());
        cmdMsg.setAttribute("reason", groupMsg.getReason());
        cmdMsg.setAttribute("action", groupAction);
        cmdMsg.setAttribute("groupName", groupMsg.getGroupName());
        cmdMsg.addBody(cmdBody);
        // The progress dialog is only shown when onProgress fires. Each callback switches to the
        // UI thread with runOnUiThread before touching the dialog or the views.
        final ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage("正在发送中...");
        pd.setCanceledOnTouchOutside(false);
        EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        btn_accept.setClickable(false);
                        btn_refuse.setClickable(false);
                        // On success the screen closes, and the caller's local status update stays
                        // as it was set.
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.show();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On error a "操作失败" (operation failed) toast appears and the screen stays
                        // open. The buttons are left in whatever state they were in before.
                        ToastUtil.show(context, "操作失败");
                        pd.dismiss();
                    }
                });
            }
        });
    }
}
