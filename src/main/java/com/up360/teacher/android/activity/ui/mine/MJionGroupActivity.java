/*
 * Shows a group's number and name from the "groupBean" intent extra and sends a request to join
 * it. On a click the typed verification message is checked, then the group id is compared against
 * the user's own groups, which the presenter delivers asynchronously to iGroupInfoView. If those
 * checks pass, one EaseMob CMD message is sent to each manager of the group. The success and
 * failure callbacks run on the UI thread, and the isSuccess and isFail flags make each outcome's
 * toast and follow-up happen once, even though several managers each produce a callback.
 */
package com.up360.teacher.android.activity.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.interfaces.IGroupInfoView;
import com.up360.teacher.android.activity.ui.BaseActivity;
import com.up360.teacher.android.activity.ui.familytoshcool.FGroupsListActivity;
import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.bean.GroupBean;
import com.up360.teacher.android.bean.GroupInviteMsgBean;
import com.up360.teacher.android.config.UmengIdConstants;
import com.up360.teacher.android.dbcache.MsgDbHelper;
import com.up360.teacher.android.presenter.GroupInfoPresenterImpl;
import com.up360.teacher.android.presenter.interfaces.IGroupInfoPresenter;
import com.up360.teacher.android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来显示加入群页面的Activity
 */
public class MJionGroupActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.jion_group_codes_text)
    private TextView groupCodesTextView;
    @ViewInject(R.id.jion_group_names_text)
    private TextView groupNameTextView;
    @ViewInject(R.id.jion_group_validation_edit)
    private EditText validationEditText;
    @ViewInject(R.id.jion_group_jion_btn)
    private Button jionButton;

    /**
     * Stays null until the presenter callback fills it, so a click before then skips the
     * already-joined check.
     */
    private ArrayList<GroupBean> groupBeans;
    private GroupBean groupBean;
    private CustomDialog.Builder builder;
    private IGroupInfoPresenter groupInfoPresenter;
    /**
     * Once true it is never cleared in this class, so only the first successful send of this
     * screen saves the invite and navigates.
     */
    private boolean isSuccess = false;
    /**
     * Reset to false on each join click, so each click round shows at most one failure toast.
     */
    private boolean isFail = false;

    private IGroupInfoView iGroupInfoView = new IGroupInfoView() {
        public void setGroupListInfo(List<GroupBean> groupList) {
            // The cast requires the presenter to pass an ArrayList; any other List implementation
            // would throw ClassCastException here.
            groupBeans = (ArrayList<GroupBean>) groupList;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_jion_group);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        default:
            break;
        }
        return false;
    }

    @Override
    protected void loadViewLayout() {
        builder = new CustomDialog.Builder(context);
        groupInfoPresenter = new GroupInfoPresenterImpl(context,iGroupInfoView);
        groupInfoPresenter.getGroupListInfo(false);
    }

    @Override
    protected void setListener() {
        jionButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Requires the starter to put a Serializable GroupBean under "groupBean"; with no extras
        // at all, getExtras() returns null and this line throws.
        groupBean = (GroupBean) getIntent().getExtras().getSerializable("groupBean");
        setTitleText(groupBean.getGroupName());
        groupCodesTextView.setText(groupBean.getGroupId() + "");
        groupNameTextView.setText(groupBean.getGroupName());
        validationEditText.setHint("请输验证消息");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.jion_group_jion_btn:
            // Only a completely empty field is rejected; the length rule below counts characters
            // after trimming, so 32 characters with a space at each end trim to 30 and pass.
            if (validationEditText.getText().toString().equals("")) {
                ToastUtil.show(context,"请输入验证信息");
            } else if (validationEditText.getText().toString().trim().length() > 30) {
                ToastUtil.show(context,"验证信息不能超出30个字符");
            } else {
                boolean tag = true;
                // The null check in the loop condition lets a click proceed when the group list
                // has not arrived yet.
                for (int i = 0; groupBeans != null && i < groupBeans.size(); i++) {
                    if (groupBean.getGroupId() == groupBeans.get(i).getGroupId()) {
                        tag = false;
                        ToastUtil.show(context,"你已经加入了该群");
                        return;
                    }
                }

                if (tag) {
                    GroupInviteMsgBean groupMsg = getGroupInviteMsg(groupBean);
                    List<String> managers = groupBean.getManagers();
                    // Clearing the flag lets this round's first failure show its toast again, even
                    // if an earlier round already failed.
                    setFail(false);

                    // Sends to each manager in turn, so three managers mean three messages and
                    // three callbacks. An empty list sends nothing, and a null list makes the loop
                    // throw.
                    for (String str : managers) {
                        sendCmdMsg(str, groupMsg);
                    }
                    MobclickAgent.onEvent(context, UmengIdConstants.UMENG_ADD);
                }
            }

            break;
        default:
            break;
        }
    }

    /**
     * 获取申请入群消息实体对象
     */
    private GroupInviteMsgBean getGroupInviteMsg(GroupBean groupBean) {
        GroupInviteMsgBean msg = new GroupInviteMsgBean();
        if (groupBean != null) {
            msg.setUserId(userId);
            msg.setUserName(getCacheInfo().getRealName());
            msg.setGroupName(groupBean.getGroupName());
            msg.setAvatar(getCacheInfo().getAvatar());
            msg.setGroupId(groupBean.getGroupId() + "");
            msg.setReason(validationEditText.getText().toString().trim());
            // The same code "10" is written into the message's "action" attribute, and its first
            // character ends the notice id.
            msg.setAction("10");
        } else {
            msg = null;
        }
        return msg;
    }

    /**
     * Builds a CMD message addressed to receiptUserId with body action "group_msg", copies the
     * invite fields into string attributes, shows a loading dialog and sends it asynchronously.
     */
    public void sendCmdMsg(String receiptUserId, final GroupInviteMsgBean groupMsg) {
        final EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        String action = "group_msg";
        CmdMessageBody cmdBody = new CmdMessageBody(action);
        cmdMsg.setReceipt(receiptUserId);
        cmdMsg.setAttribute("fromUserId", groupMsg.getUserId());
        cmdMsg.setAttribute("fromUserName", groupMsg.getUserName());
        cmdMsg.setAttribute("fromAvatar", groupMsg.getAvatar());
        cmdMsg.setAttribute("groupId", groupMsg.getGroupId());
        cmdMsg.setAttribute("reason", groupMsg.getReason());
        cmdMsg.setAttribute("action", "10");
        cmdMsg.setAttribute("groupName", groupMsg.getGroupName());
        cmdMsg.addBody(cmdBody);
        builder.createLoadingDialog("正在发送中...").show();
        EMChatManager.getInstance().sendMessage(cmdMsg, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The SDK may call back on a worker thread, so toasts, the dialog and the button
                // are touched only inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Later successes from other managers find the flag set and skip this
                        // block.
                        if (!getSuccuess()) {
                            ToastUtil.show(context,"加入群发送成功");
                            builder.dimiss();
                            groupMsg.setComes("1");
                            groupMsg.setIsAccept("0");
                            groupMsg.setIsRead("0");
                            // Concatenates user id, group id and the first character of the
                            // action, so user 501 joining group "88" with action "10" gets
                            // "501881".
                            groupMsg.setNoticeId(groupMsg.getUserId() + groupMsg.getGroupId() + groupMsg.getAction().charAt(0));
                            groupMsg.setIsfrom(userId);
                            MsgDbHelper.getInstance(context).saveGroupInviteMsg(groupMsg);
                            
                            Intent intent = new Intent();
                            intent.setClass(context, FGroupsListActivity.class);
                            // If FGroupsListActivity is already in the back stack, CLEAR_TOP
                            // finishes the activities above it, this one included, and brings it
                            // to the front.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        setSuccuess(true);
                    }
                });
            }

            @Override
            public void onProgress(int arg0, String arg1) {
            }

            @Override
            public void onError(int arg0, String arg1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!getFail()) {
                            ToastUtil.show(context,"加入群发送失败");
                            builder.dimiss();
                            jionButton.setClickable(true);
                        }
                        setFail(true);
                    }
                });
            }

        });
    }

    public synchronized void setSuccuess(boolean success) {
        isSuccess = success;
    }

    public synchronized boolean getSuccuess() {
        return isSuccess;
    }

    public synchronized void setFail(boolean fail) {
        isFail = fail;
    }

    public synchronized boolean getFail() {
        return isFail;
    }

}
